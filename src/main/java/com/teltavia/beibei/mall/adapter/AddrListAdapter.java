/*
 * Shows the user's delivery addresses in a ListView and performs set-default and delete itself.
 * getView binds each row from mList and wires three buttons: edit only forwards the AddrInfo to
 * the AddrListEditClick, while set default and delete both go through send, which posts the
 * address id with the session fields. Only a code 0 answer changes mList; the list is then
 * redrawn, and the not-found view is shown when mList has become empty. The first row is treated
 * as the default address.
 */
package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.RequestCallBack;
import com.teltavia.beibei.mall.inf.AddrListEditClick;
import com.teltavia.beibei.mall.vo.AddrInfo;
import com.teltavia.beibei.net.Net;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivery addresses of the points mall: receiver, phone and full address, with 设为默认 (the
 * address moves to the top), 编辑 (handed to the screen) and 删除. When the last address is
 * deleted the screen's "no address" view is shown. Tapping the row itself is the screen's pick.
 */
public class AddrListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Replaced by refreshAdapter and changed in place by send; a null list shows no rows.
     */
    private List<AddrInfo> mList;
    private final AddrListEditClick mEditClick;
    /**
     * May be null; then deleting the last address leaves no empty-state view to show.
     */
    private final View mNotFoundView;

    public AddrListAdapter(Context context, List<AddrInfo> list, AddrListEditClick editClick, View notFoundView) {
        mContext = context;
        mList = list;
        mEditClick = editClick;
        mNotFoundView = notFoundView;
    }

    public void refreshAdapter(List<AddrInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an address moves to the top or is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: views are looked up once, kept in the Holder tag, and rebound below
        // for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_addr_list_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.mall_addr_list_item_name);
            holder.address = (TextView) convertView.findViewById(R.id.mall_addr_list_item_address);
            holder.setDefault = (TextView) convertView.findViewById(R.id.mall_addr_list_item_default);
            holder.edit = (TextView) convertView.findViewById(R.id.mall_addr_list_item_edit);
            holder.delete = (TextView) convertView.findViewById(R.id.mall_addr_list_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final AddrInfo info = mList.get(position);
        holder.name.setText(info.getRecivier() + "    " + info.getCellphone());
        holder.address.setText(info.getFullAddress());
        // Row 0 is the default address, so it gets no 设为默认 button.
        holder.setDefault.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind so a recycled row acts on its current address, not
        // the one it showed before.
        holder.setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(Net.MALL_SET_DEFAULT_ADDR, info, false);
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditClick != null) {
                    mEditClick.addrListEditClick(info);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(Net.MALL_REMOVE_ADDR, info, true);
            }
        });
        return convertView;
    }

    /** Sets info as the default address, or removes it, and updates the list on success. */
    private void send(String url, final AddrInfo info, final boolean remove) {
        UserClass user = Configs.getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("v", "1");
        params.put("appId", Configs.appId);
        params.put("sessionId", user == null ? "" : user.getSessionId());
        params.put("token", user == null ? "" : user.getToken());
        params.put("addressId", info.getId());
        // mContext is passed, so a network failure or cancel is already toasted by HttpHelper;
        // onFailure below has nothing left to do.
        HttpHelper.getInstance().post(mContext, url, params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // A missing code reads as -1 and is treated like a refusal, showing the
                    // server's message or the generic failure text.
                    if (answer.optInt("code", -1) != 0) {
                        toast(answer.optString("message", Configs.COMMENT_FAIL));
                        return;
                    }
                } catch (JSONException e) {
                    toast("数据解析错误");
                    return;
                }
                // Removal finds info by reference, since AddrInfo keeps Object's equals; info is
                // the object taken from mList when the row was bound. For set default it is
                // re-added at index 0, e.g. [A, B, C] with C chosen becomes [C, A, B].
                mList.remove(info);
                if (remove) {
                    toast("删除成功");
                } else {
                    mList.add(0, info);
                    toast("已设为默认地址");
                }
                notifyDataSetChanged();
                if (mNotFoundView != null) {
                    // Only a delete can empty the list; after set default the count is unchanged.
                    mNotFoundView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    private static class Holder {
        TextView name;
        TextView address;
        TextView setDefault;
        TextView edit;
        TextView delete;
    }
}
