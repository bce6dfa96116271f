/*
 * Shows convenience-service entries as grid cells with an icon and a name, and routes a tap on a
 * cell to a screen chosen by the entry's name. onCreateViewHolder inflates one cell layout.
 * onBindViewHolder loads the icon through the shared ImageLoader, sets the label, and attaches a
 * click listener that compares the entry name against fixed strings. Six names open
 * BusinessInformationActivity with a columnId extra, and one opens SceneryActivity. Any other name
 * opens the entry's linkUrl in the X5 web view, titled with that name.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BusinessInformationActivity;
import com.teltavia.beibei.activity.SceneryActivity;
import com.teltavia.beibei.dataclass.ConvenienceDataClass;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.List;

public class ServiceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. getItemCount calls size() on it with no null check, so the
     * adapter must be given a non-null list.
     */
    private List<ConvenienceDataClass.ConvenienceInfo> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by every click listener, but each branch that starts an activity assigns a fresh
     * Intent before using it, so nothing carries over between taps.
     */
    private Intent intent = null;

    public ServiceRecyclerAdapter(Context context, List<ConvenienceDataClass.ConvenienceInfo> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Caches the label and icon views of one item_convenience cell so that rebinding does not
     * repeat the findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView desTextView;
        ImageView iconImageView;

        ViewHolder(View itemView) {
            super(itemView);
            desTextView = (TextView) itemView.findViewById(R.id.tv_item_gridview_convenience);
            iconImageView = (ImageView) itemView.findViewById(R.id.iv_item_gridview_convenience);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView, not the inflater, adds the cell to parent.
        return new ServiceRecyclerAdapter.ViewHolder(inflater.inflate(R.layout.item_convenience, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The guard covers only the icon and the label; the click listener below still reads
        // list.get(position) when the tap happens.
        if (list != null && list.size() > 0) {
            // The cast holds because onCreateViewHolder only ever creates this adapter's
            // ViewHolder.
            ImageLoader.getInstance().displayImage(list.get(position).iconMaxUrl, ((ServiceRecyclerAdapter.ViewHolder) holder).iconImageView);
            ((ServiceRecyclerAdapter.ViewHolder) holder).desTextView.setText(list.get(position).name);
        }

        // position is captured as final at bind time, so a tap uses the index from the last bind.
        // Each rebind replaces the previous listener on the same itemView.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching is by exact string equality. For example, an entry named 美文 opens
                // BusinessInformationActivity with columnId "948", and a name equal to none of the
                // seven literals falls through to the web view branch.
                if (list.get(position).name.equals("商情")) {
                    intent = new Intent(mContext, BusinessInformationActivity.class);
                    intent.putExtra("columnId", "949");
                    mContext.startActivity(intent);
                } else if (list.get(position).name.equals("美文")) {
                    intent = new Intent(mContext, BusinessInformationActivity.class);
                    intent.putExtra("columnId", "948");
                    mContext.startActivity(intent);
                } else if (list.get(position).name.equals("美食")) {
                    intent = new Intent(mContext, BusinessInformationActivity.class);
                    intent.putExtra("columnId", "944");
                    mContext.startActivity(intent);
                } else if (list.get(position).name.equals("娱乐")) {
                    intent = new Intent(mContext, BusinessInformationActivity.class);
                    intent.putExtra("columnId", "946");
                    mContext.startActivity(intent);
                } else if (list.get(position).name.equals("人文")) {
                    intent = new Intent(mContext, BusinessInformationActivity.class);
                    intent.putExtra("columnId", "925");
                    mContext.startActivity(intent);
                } else if (list.get(position).name.equals("乐住")) {
                    intent = new Intent(mContext, BusinessInformationActivity.class);
                    intent.putExtra("columnId", "945");
                    mContext.startActivity(intent);
                } else if (list.get(position).name.equals("美景")) {
                    intent = new Intent(mContext, SceneryActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // For any other name, the top bar is shown with the entry name as its title
                    // and its more button hidden, and linkUrl is passed through
                    // IntentManager.setInfoUrl before the X5 web view opens.
                    WebViewIntentParam intentParam = new WebViewIntentParam();
                    intentParam.setHideTop(false);
                    intentParam.setTitleTop(list.get(position).name);
                    intentParam.isHideTopMore = true;
                    IntentManager.intentToX5WebView(mContext, intentParam, IntentManager.setInfoUrl(list.get(position).linkUrl));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
