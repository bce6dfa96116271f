package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
    private List<AddrInfo> mList;
    private final AddrListEditClick mEditClick;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(12);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.name = text(16, "#333333");
            row.addView(holder.name);
            holder.address = text(14, "#666666");
            holder.address.setPadding(0, dp(4), 0, dp(8));
            row.addView(holder.address);
            LinearLayout actions = new LinearLayout(mContext);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.END);
            holder.setDefault = action("设为默认");
            holder.edit = action("编辑");
            holder.delete = action("删除");
            actions.addView(holder.setDefault);
            actions.addView(holder.edit);
            actions.addView(holder.delete);
            row.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final AddrInfo info = mList.get(position);
        holder.name.setText(info.getRecivier() + "    " + info.getCellphone());
        holder.address.setText(info.getFullAddress());
        holder.setDefault.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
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
        HttpHelper.getInstance().post(mContext, url, params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.optInt("code", -1) != 0) {
                        toast(answer.optString("message", Configs.COMMENT_FAIL));
                        return;
                    }
                } catch (JSONException e) {
                    toast("数据解析错误");
                    return;
                }
                mList.remove(info);
                if (remove) {
                    toast("删除成功");
                } else {
                    mList.add(0, info);
                    toast("已设为默认地址");
                }
                notifyDataSetChanged();
                if (mNotFoundView != null) {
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

    private TextView action(String label) {
        TextView action = text(14, "#23977e");
        action.setText(label);
        action.setPadding(dp(14), dp(4), 0, dp(4));
        return action;
    }

    private TextView text(int sp, String color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class Holder {
        TextView name;
        TextView address;
        TextView setDefault;
        TextView edit;
        TextView delete;
    }
}
