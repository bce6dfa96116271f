/*
 * RecyclerView row holder that looks up a menu item's layout, image and name views once in the
 * constructor and hands them out through getters, so binding code avoids repeated findViewById
 * calls.
 */
package com.teltavia.beibei.family.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;

public class HomeMenuViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private ImageView img;
    private TextView name;

    public HomeMenuViewHolder(View itemView) {
        super(itemView);
        // The casts assume the row layout declares these ids with these view types; an id missing
        // from the row leaves its field null.
        layout = (LinearLayout) itemView.findViewById(R.id.family_menu_item_layout);
        img = (ImageView) itemView.findViewById(R.id.family_menu_item_img);
        name = (TextView) itemView.findViewById(R.id.family_menu_item_name);
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public ImageView getImg() {
        return img;
    }

    public TextView getName() {
        return name;
    }
}
