package com.teltavia.beibei.fileupload.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.fileupload.dataclass.Mp3Info;

import java.util.List;

/**
 * The audio files found on the device, one row each: the file's display name and, under it, where
 * it is. Row positions are the list's positions, so the caller picks list.get(position).
 */
public class Mp3sListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Mp3Info> mMusicInfo;

    public Mp3sListAdapter(Context context, List<Mp3Info> musicInfo) {
        this.mContext = context;
        this.mMusicInfo = musicInfo;
    }

    @Override
    public int getCount() {
        return mMusicInfo == null ? 0 : mMusicInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMusicInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setSingleLine(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.path = new TextView(mContext);
            holder.path.setTextColor(Color.parseColor("#999999"));
            holder.path.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.path.setSingleLine(true);
            holder.path.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            row.addView(holder.name);
            row.addView(holder.path);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mp3Info info = mMusicInfo.get(position);
        holder.name.setText(info.getDisplayName());
        holder.path.setText(info.getUrl());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView path;
    }
}
