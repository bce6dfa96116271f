package com.teltavia.beibei.fileupload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.fileupload.dataclass.Mp3Info;

import java.util.List;

/**
 * The audio files found on the device, one row each: the file's display name and, under it, where
 * it is. Row positions are the list's positions, so the caller picks list.get(position).
 */
public class Mp3sListAdapter extends CommonAdapter {

    public Mp3sListAdapter(Context context, List<Mp3Info> musicInfo) {
        super(context, musicInfo, R.layout.item_mp3, ViewHolder.class, new HandleCallBack() {
            @Override
            public void handle(int position, View convertView, ViewGroup parent, Object aComponent, Object aData) {
                ViewHolder holder = (ViewHolder) aComponent;
                Mp3Info info = (Mp3Info) aData;
                holder.tv_mp3_name.setText(info.getDisplayName());
                holder.tv_mp3_path.setText(info.getUrl());
            }
        });
    }

    public static class ViewHolder {
        TextView tv_mp3_name;
        TextView tv_mp3_path;
    }
}
