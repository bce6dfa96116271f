/*
 * Works on copies of the two name lists. Each edit (remove, move up, add) changes the lists and
 * then refreshes both adapters, which hold those same list objects. Every exit returns the lists
 * through finishWithResult, so there is no way to leave without passing edits back.
 */
package com.teltavia.beibei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;

import java.util.ArrayList;

/**
 * 频道管理: edits the column bar. "iteminformation" holds the shown columns in their order and
 * "iteminformationother" the others. A shown column can be moved up or removed, another one
 * added at the end. Leaving the screen (完成 or back) returns RESULT_OK with both lists under the
 * same keys; the caller re-sorts its columns from them.
 */
public class ChannelActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_top_title;
    private TextView tv_right;
    private ListView lv_shown;
    private ListView lv_other;

    private ArrayList<String> mShown;
    private ArrayList<String> mOther;
    private BaseAdapter mShownAdapter;
    private BaseAdapter mOtherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edits copies: the caller keeps its lists until the result comes back.
        mShown = copy(getIntent().getStringArrayListExtra("iteminformation"));
        mOther = copy(getIntent().getStringArrayListExtra("iteminformationother"));

        setContentView(R.layout.activity_channel);
        tv_top_title.setText("频道管理");
        tv_right.setText("完成");
        ll_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        mShownAdapter = new NameAdapter(mShown, true);
        mOtherAdapter = new NameAdapter(mOther, false);
        lv_shown.setAdapter(mShownAdapter);
        lv_other.setAdapter(mOtherAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back area and 完成 are given this listener, and both save and close the same way.
        finishWithResult();
    }

    /**
     * Refuses to leave the shown list empty. The removed name goes to the front of the other list.
     * For example, with shown [A,B,C], remove(1) gives shown [A,C] and other [B, …].
     */
    private void remove(int position) {
        if (mShown.size() <= 1) {
            showToast("至少保留一个栏目");
            return;
        }
        mOther.add(0, mShown.remove(position));
        refresh();
    }

    /**
     * Swaps the name with the one above it: [A,B,C] with moveUp(2) gives [A,C,B]. Position 0 is
     * ignored, and its arrow is hidden anyway.
     */
    private void moveUp(int position) {
        if (position <= 0) {
            return;
        }
        mShown.add(position - 1, mShown.remove(position));
        refresh();
    }

    /**
     * The added name always goes to the end of the shown list.
     */
    private void add(int position) {
        mShown.add(mOther.remove(position));
        refresh();
    }

    /**
     * Both adapters are refreshed after every edit, since remove and add change both lists.
     */
    private void refresh() {
        mShownAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("iteminformation", mShown);
        data.putStringArrayListExtra("iteminformationother", mOther);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK with the edited lists, so edits are kept rather than
        // cancelled.
        finishWithResult();
    }

    private static ArrayList<String> copy(ArrayList<String> names) {
        // A missing extra becomes an empty list, so the adapters never get null.
        return names == null ? new ArrayList<String>() : new ArrayList<>(names);
    }

    /** Rows of column names; the shown list's rows also carry the move-up arrow. */
    private class NameAdapter extends BaseAdapter {
        /**
         * The same list object as mShown or mOther, not a copy, which is why notifyDataSetChanged
         * alone shows the edits.
         */
        private final ArrayList<String> names;
        private final boolean shown;

        NameAdapter(ArrayList<String> names, boolean shown) {
            this.names = names;
            this.shown = shown;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows get fresh listeners on every bind, so each click uses the position of
            // the row it is showing now.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_channel, parent, false);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            TextView up = (TextView) row.findViewById(R.id.tv_up);
            // Rows in the other list carry a "＋ " prefix to mark them as addable.
            name.setText(shown ? names.get(position) : "＋ " + names.get(position));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shown) {
                        remove(position);
                    } else {
                        add(position);
                    }
                }
            });
            up.setVisibility(shown && position > 0 ? View.VISIBLE : View.GONE);
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveUp(position);
                }
            });
            return row;
        }
    }
}
