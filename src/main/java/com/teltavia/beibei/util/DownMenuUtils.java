/*
 * Holds DropDownMenu, a horizontal LinearLayout made of a title TextView and an arrow TextView. A
 * tap on it toggles a PopupWindow list that is rebuilt on each opening from the current entries.
 * Picking a row sets selectedIndex, shows that entry as the title, closes the popup and then
 * notifies the DropMenuClickInterface. titleColor is used for the closed title and for rows that
 * are not picked. pressedTitleColor is used while the list is open, and choiceColor for the picked
 * row. The outer class is only a holder, since its constructor is private.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltavia.beibei.conversation.customview.DropMenuClickInterface;

import java.util.ArrayList;
import java.util.List;

/** Drop-down menus of the list screens (used in layouts as DownMenuUtils$DropDownMenu). */
public class DownMenuUtils {

    private DownMenuUtils() {
    }

    /**
     * A drop-down picker: the current entry as a title with an arrow; a tap opens the entries
     * below it, and picking one shows it as the title and tells the DropMenuClickInterface
     * (entry position, this view's id). The title shows the first entry until one is picked.
     * Colours are colour values (e.g. Color.parseColor("#666666")).
     */
    public static class DropDownMenu extends LinearLayout {

        private final TextView titleView;
        private final TextView arrowView;
        private final List<String> data = new ArrayList<>();
        /**
         * -1 means nothing picked yet; the title then shows the first entry.
         */
        private int selectedIndex = -1;
        private int titleColor = 0xFF666666;
        private int pressedTitleColor = 0xFF666666;
        private int choiceColor = 0xFF666666;
        private DropMenuClickInterface clickInterface;
        /**
         * The latest popup, null until the first opening; the click listener checks it to decide
         * whether to close or open.
         */
        private PopupWindow popupWindow;

        public DropDownMenu(Context context) {
            this(context, null);
        }

        public DropDownMenu(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            titleView = new TextView(context);
            titleView.setSingleLine(true);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setTextColor(titleColor);
            addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            arrowView = new TextView(context);
            arrowView.setText(" ▼");
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            arrowView.setTextColor(titleColor);
            addView(arrowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showList();
                    }
                }
            });
        }

        /**
         * Takes effect at once on title and arrow, and is also restored on every dismissal.
         */
        public void setTitleFontColor(int color) {
            titleColor = color;
            titleView.setTextColor(color);
            arrowView.setTextColor(color);
        }

        /**
         * Read only when the list next opens.
         */
        public void setmMenuPressedTitleTextColor(int color) {
            pressedTitleColor = color;
        }

        /**
         * Read when list rows are drawn.
         */
        public void setChoiceFrontColor(int color) {
            choiceColor = color;
        }

        public void setDropMenuClickInterface(DropMenuClickInterface clickInterface) {
            this.clickInterface = clickInterface;
        }

        /** The entries, in order; the picked one stays picked while it is still in the list. */
        public void setDataSouece(List<String> entries) {
            // The picked text is kept before clearing so the pick can be found again by value.
            // Example: "B" picked at 2, new list ["B","C"] gives index 0. If it is gone, the index
            // is -1; if it appears twice, the first match wins.
            String picked = selectedIndex >= 0 ? data.get(selectedIndex) : null;
            data.clear();
            if (entries != null) {
                data.addAll(entries);
            }
            selectedIndex = picked != null ? data.indexOf(picked) : -1;
            if (selectedIndex >= 0) {
                titleView.setText(data.get(selectedIndex));
            } else {
                // An empty list leaves a blank title.
                titleView.setText(data.isEmpty() ? "" : data.get(0));
            }
        }

        /** The picked position, -1 while none was picked. */
        public int getSelectedIndex() {
            return selectedIndex;
        }

        private void showList() {
            // With no entries, a tap opens nothing.
            if (data.isEmpty()) {
                return;
            }
            ListView listView = new ListView(getContext());
            listView.setBackgroundColor(Color.WHITE);
            // The adapter reads the shared data list; each row is recoloured on every bind because
            // recycled rows keep their old colour.
            listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, data) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextColor(position == selectedIndex ? choiceColor : titleColor);
                    return view;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is stored before the dismiss call, and the listener runs only
                    // after the popup is closed.
                    selectedIndex = position;
                    titleView.setText(data.get(position));
                    popupWindow.dismiss();
                    if (clickInterface != null) {
                        // getId() is this view's id, so one listener can tell several menus apart;
                        // it is View.NO_ID when no id is set.
                        clickInterface.dropMenuItemClick(position, getId());
                    }
                }
            });
            // Once the view is laid out, the list matches its width; before that the width is 0,
            // so the popup wraps its content. The popup is focusable.
            popupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(true);
            // Runs on every close, whether from a pick, an outside tap or a second tap on the
            // menu, and returns to the closed look.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    titleView.setTextColor(titleColor);
                    arrowView.setTextColor(titleColor);
                    arrowView.setText(" ▼");
                }
            });
            // Open look: pressed colour and an up arrow, until the dismiss listener undoes it.
            titleView.setTextColor(pressedTitleColor);
            arrowView.setTextColor(pressedTitleColor);
            arrowView.setText(" ▲");
            popupWindow.showAsDropDown(this);
        }
    }
}
