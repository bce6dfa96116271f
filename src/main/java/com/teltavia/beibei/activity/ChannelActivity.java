package com.teltavia.beibei.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 频道管理: edits the column bar. "iteminformation" holds the shown columns in their order and
 * "iteminformationother" the others. A shown column can be moved up or removed, another one
 * added at the end. Leaving the screen (完成 or back) returns RESULT_OK with both lists under the
 * same keys; the caller re-sorts its columns from them.
 */
public class ChannelActivity extends BaseActivity {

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

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TitleBarView bar = new TitleBarView(this, "频道管理");
        bar.setRightAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(bar);
        root.addView(label("我的栏目（点击移除，↑ 前移）"));
        ListView shownList = new ListView(this);
        root.addView(shownList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        root.addView(label("更多栏目（点击添加）"));
        ListView otherList = new ListView(this);
        root.addView(otherList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        setContentView(root);

        mShownAdapter = new NameAdapter(mShown, true);
        mOtherAdapter = new NameAdapter(mOther, false);
        shownList.setAdapter(mShownAdapter);
        otherList.setAdapter(mOtherAdapter);
    }

    private void remove(int position) {
        if (mShown.size() <= 1) {
            showToast("至少保留一个栏目");
            return;
        }
        mOther.add(0, mShown.remove(position));
        refresh();
    }

    private void moveUp(int position) {
        if (position <= 0) {
            return;
        }
        mShown.add(position - 1, mShown.remove(position));
        refresh();
    }

    private void add(int position) {
        mShown.add(mOther.remove(position));
        refresh();
    }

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
        finishWithResult();
    }

    private static ArrayList<String> copy(ArrayList<String> names) {
        return names == null ? new ArrayList<String>() : new ArrayList<>(names);
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.parseColor("#999999"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setBackgroundColor(Color.parseColor("#f5f5f5"));
        int pad = dp(10);
        label.setPadding(pad * 3 / 2, pad, pad, pad);
        return label;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Rows of column names; the shown list's rows also carry the move-up arrow. */
    private class NameAdapter extends BaseAdapter {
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
            LinearLayout row = new LinearLayout(ChannelActivity.this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(ChannelActivity.this);
            name.setText(shown ? names.get(position) : "＋ " + names.get(position));
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setPadding(dp(16), dp(12), dp(16), dp(12));
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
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
            if (shown && position > 0) {
                TextView up = new TextView(ChannelActivity.this);
                up.setText("↑");
                up.setTextColor(Color.parseColor("#23977e"));
                up.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                up.setPadding(dp(16), dp(10), dp(16), dp(10));
                up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveUp(position);
                    }
                });
                row.addView(up);
            }
            return row;
        }
    }
}
