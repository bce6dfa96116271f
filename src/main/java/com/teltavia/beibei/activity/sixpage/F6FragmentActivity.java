/*
 * Full-screen host for the column pager: it sets a fixed title, makes the back area finish the
 * activity and places one F6 in the fl_content container. The parent code comes from the code of
 * the ColumnsInfo passed as the "data" extra, and is empty when that extra is absent. Activity
 * results are passed on to the hosted fragment.
 */
package com.teltavia.beibei.activity.sixpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;

public class F6FragmentActivity extends BaseActivity {

    private TextView tv_top_title;
    LinearLayout ll_back;
    /**
     * Set in initView from onCreate, either to the fragment already in the container or to a new
     * instance.
     */
    F6 mF6;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Always returns false for fling gestures reaching this activity.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_fragment);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so F6 can hand it to its forum tab if it has one.
        mF6.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("四城同创");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        ColumnsInfo data = (ColumnsInfo) intent.getSerializableExtra("data");
        String code = "";
        if (data != null) {
            code = data.getCode();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the manager may already hold an F6 in the container;
        // reusing it avoids stacking a second instance.
        if (fragmentManager.findFragmentById(R.id.fl_content) instanceof F6) {
            mF6 = (F6) fragmentManager.findFragmentById(R.id.fl_content);
            return;
        }
        mF6 = F6.newInstance(code);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content,mF6);
        transaction.show(mF6);
        transaction.commit();
    }
}
