/*
 * Shows radio stations as a three-column grid, built from a list copied at construction. The entry
 * at currentIndex is highlighted, and taps go to a RadioPlayInterface together with this
 * fragment's indexOfList. The view is inflated once and reused. instance points to the last
 * fragment that created its view, so other code can call notifyItem to move the highlight. Logos
 * load through Universal Image Loader, with a default background while loading or when loading
 * fails.
 */
package com.teltavia.beibei.fragement;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.dataclass.RadioDataBean;
import com.teltavia.beibei.interfacer.RadioPlayInterface;
import com.teltavia.beibei.util.DividerGridItemDecoration;
import com.teltavia.beibei.util.SingleClickUtil;
import com.teltavia.beibei.view.recuclerview1.HeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RadioCategoryFragment extends BaseFragement {

	private View view;
	private Context context;
	private HeaderRecyclerView recyclerView;
	/**
	 * Set in onCreateView rather than the constructor, so it stays null until a view has been
	 * created, and it is replaced by whichever fragment inflated last.
	 */
	public static RadioCategoryFragment instance;
	private GlideRecyclerViewAdapter glideRecyclerViewAdapter;
	/**
	 * -1 matches no adapter position, so nothing is highlighted until notifyItem is called.
	 */
	private int currentIndex=-1;
	private int indexOfList=0;
	private List<RadioDataBean.DataListBean> mRadioList = new ArrayList<>();
	private RadioPlayInterface playInterface;
	/**
	 * With this constructor the list stays empty and playInterface stays null, so the grid shows
	 * nothing and taps do nothing.
	 */
	public RadioCategoryFragment() {
	}

	public RadioCategoryFragment(List<RadioDataBean.DataListBean> mRadioList,RadioPlayInterface playInterface,int indexOfList){
		// The entries are copied into this fragment's own list, so later adds or removes on the
		// caller's list do not change the grid.
		this.mRadioList.addAll(mRadioList);
		this.playInterface=playInterface;
		this.indexOfList=indexOfList;
	}
	
	public GlideRecyclerViewAdapter getGlideRecyclerViewAdapter() {
		return glideRecyclerViewAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.radio_category_fragment, null);
			view.setClickable(true);
			instance = this;
			context = getActivity();
			initControl();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Calls made before initControl creates the adapter are ignored, including the new index.
	 */
	public void notifyItem(int currentIndex){
		if(glideRecyclerViewAdapter!=null){
			this.currentIndex=currentIndex;
			// Rebinds every cell, so both the old and the new highlighted names get their colours
			// redrawn.
			glideRecyclerViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void initControl() {
		recyclerView=(HeaderRecyclerView)view.findViewById(R.id.recyclerView);
		glideRecyclerViewAdapter=new GlideRecyclerViewAdapter();
		recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
		recyclerView.setAdapter(glideRecyclerViewAdapter);
		glideRecyclerViewAdapter.notifyDataSetChanged();
	}

	class GlideRecyclerViewAdapter extends RecyclerView.Adapter<GlideRecyclerViewAdapter.ViewHolder>{
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_radio_glide_recycler,viewGroup,false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
			ImageLoader.getInstance().displayImage(mRadioList.get(i).getIcon(), viewHolder.ivRadioLogo, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					viewHolder.ivRadioLogo.setBackgroundResource(R.drawable.icon_default4x3);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					viewHolder.ivRadioLogo.setBackgroundResource(R.drawable.icon_default4x3);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					// The previous resource and bitmap are cleared before the new logo is set,
					// because holders are recycled between stations.
					if (bitmap!=null){
						viewHolder.ivRadioLogo.setImageResource(0);
						viewHolder.ivRadioLogo.setImageBitmap(null);
						viewHolder.ivRadioLogo.setImageBitmap(bitmap);
					}else {
						viewHolder.ivRadioLogo.setBackgroundResource(R.drawable.icon_default4x3);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			viewHolder.tvRadioName.setText(mRadioList.get(i).getName());
			// Only the cell whose position equals currentIndex gets the theme colour; every other
			// cell is set back to grey, which is needed because holders are reused.
			if(currentIndex==i){
				viewHolder.tvRadioName.setTextColor(getResources().getColor(R.color.app_theme_color));
			}else{
				viewHolder.tvRadioName.setTextColor(getResources().getColor(R.color.color_666));
			}
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fast repeated taps are dropped before any play request is made.
					if (!SingleClickUtil.isNotFastClick()) return;
					if (mRadioList!=null&&mRadioList.size()>0&&playInterface!=null){
						// Sends the tapped position, this fragment's whole station list and
						// indexOfList, so the receiver knows which station and which category was
						// chosen.
						playInterface.callBackRadioPlay(i,mRadioList,indexOfList);
					}
				}
			});
		}
		@Override
		public int getItemCount() {
			// A null list counts as empty, which gives zero cells.
			return mRadioList == null ? 0 : mRadioList.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder{
			private ImageView ivRadioLogo;
			private TextView tvRadioName;

			public ViewHolder(View itemView) {
				super(itemView);
				ivRadioLogo=(ImageView)itemView.findViewById(R.id.ivRadioLogo);
				tvRadioName=(TextView)itemView.findViewById(R.id.tvRadioName);
			}
		}
	}
}
