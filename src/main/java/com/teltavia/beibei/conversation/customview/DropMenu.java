/*
 * Builds a horizontal row of a title TextView and an arrow glyph; tapping the row opens a
 * PopupWindow below it holding a ListView of the string entries. The picked position, kept in
 * mSelectedIndex, sets both the title text and which list row gets the choice colour. While the
 * popup is open the title and arrow take the pressed colour and the arrow points up, and
 * dismissing the popup restores them. Tapping the row while the list is showing closes it rather
 * than opening another.
 */
package com.teltavia.beibei.conversation.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down picker: a title with an arrow; a tap opens the list of entries below it, picking
 * one puts it in the title and tells the DropMenuClickInterface. The title starts as the
 * android:text of the layout (or "选择区域").
 *
 * The colour setters take colour resource ids (R.color.x).
 */
public class DropMenu extends LinearLayout {

    private static final String DEFAULT_TITLE = "选择区域";

    private final TextView mTitleView;
    private final TextView mArrowView;
    private final List<String> mData = new ArrayList<>();
    /**
     * -1 means nothing is picked, so every list row is drawn in the title colour.
     */
    private int mSelectedIndex = -1;
    /**
     * The colour fields hold ARGB values, not resource ids; the setters turn resource ids into
     * colours with ContextCompat.getColor before storing them.
     */
    private int mTitleColor = 0xFF333333;
    private int mPressedTitleColor = 0xFF333333;
    private int mChoiceColor = 0xFF333333;
    private int mListBackgroundColor = Color.WHITE;
    private DropMenuClickInterface mClickInterface;
    /**
     * A new popup is made on each opening; this field keeps the current one so the row click and
     * the item click can dismiss it.
     */
    private PopupWindow mPopupWindow;

    public DropMenu(Context context) {
        this(context, null);
    }

    public DropMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        String title = null;
        if (attrs != null) {
            // Only android:text is read from the layout attributes, and the TypedArray is recycled
            // right after.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getString(0);
            a.recycle();
        }
        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(mTitleColor);
        mTitleView.setText(title == null ? DEFAULT_TITLE : title);
        // Zero width with weight 1 makes the title fill whatever width the arrow leaves.
        addView(mTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mArrowView = new TextView(context);
        mArrowView.setText("▼");
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mArrowView.setTextColor(mTitleColor);
        addView(mArrowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The whole row is the touch target, so a tap anywhere on it toggles the list.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showList();
                }
            }
        });
    }

    /** Background colour of the menu and its list (a colour resource id). */
    public void setBackgroud(int colorResId) {
        setBackgroundResource(colorResId);
        // The same colour also fills the list and the popup background, but only from the next
        // opening, because showList reads it each time it builds the popup.
        mListBackgroundColor = ContextCompat.getColor(getContext(), colorResId);
    }

    /** Title colour while the list is open (a colour resource id). */
    public void setmMenuPressedTitleTextColor(int colorResId) {
        // Read only when the list opens, so an already open list keeps its old title colour.
        mPressedTitleColor = ContextCompat.getColor(getContext(), colorResId);
    }

    /** Colour of the picked entry in the list (a colour resource id). */
    public void setChoiceFrontColor(int colorResId) {
        mChoiceColor = ContextCompat.getColor(getContext(), colorResId);
    }

    public void setDropMenuClickInterface(DropMenuClickInterface clickInterface) {
        mClickInterface = clickInterface;
    }

    /** The entries, in order; the picked position is kept when still inside the new list. */
    public void setDataSouece(List<String> data) {
        // The entries are copied into mData, so later changes to the caller's list are not seen
        // until this is called again.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // For example, with index 4 picked and a new list of 3 entries the pick becomes -1; the
        // title keeps whatever text it had.
        if (mSelectedIndex >= mData.size()) {
            mSelectedIndex = -1;
        }
    }

    /** Picks the entry at index and shows it as the title (no callback). */
    public void setIndex(int index) {
        // Out-of-range indexes are ignored, leaving both the pick and the title unchanged.
        if (index >= 0 && index < mData.size()) {
            mSelectedIndex = index;
            mTitleView.setText(mData.get(index));
        }
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    /** The title shown now. */
    public String getText() {
        return mTitleView.getText().toString();
    }

    private void showList() {
        // With no entries nothing opens, and the title and arrow keep their normal colour.
        if (mData.isEmpty()) {
            return;
        }
        final ListView listView = new ListView(getContext());
        listView.setBackgroundColor(mListBackgroundColor);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because the root view of android.R.layout.simple_list_item_1 is a
                // TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == mSelectedIndex ? mChoiceColor : mTitleColor);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title and pick are updated before dismissing, so the dismiss listener only
                // has to reset colours; the callback gets the position plus this view's id,
                // letting one listener tell several menus apart.
                setIndex(position);
                mPopupWindow.dismiss();
                if (mClickInterface != null) {
                    mClickInterface.dropMenuItemClick(position, getId());
                }
            }
        });
        // The popup matches the row's width once the row is laid out; before the first layout
        // getWidth() is 0 and the popup wraps its content instead. The last argument makes the
        // popup focusable.
        mPopupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside-touchable so a touch outside the list
        // closes the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mListBackgroundColor));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleView.setTextColor(mTitleColor);
                mArrowView.setTextColor(mTitleColor);
                mArrowView.setText("▼");
            }
        });
        // The pressed look is set just before showing; onDismiss puts back the title colour and
        // the down arrow.
        mTitleView.setTextColor(mPressedTitleColor);
        mArrowView.setTextColor(mPressedTitleColor);
        mArrowView.setText("▲");
        mPopupWindow.showAsDropDown(this);
    }
}
