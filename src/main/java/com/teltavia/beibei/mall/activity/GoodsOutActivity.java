/*
 * Shows a page titled "再次兑换" with two exits. The back button finishes only this activity. The
 * back-to-mall button asks ActContainer to finish all registered activities, including this one,
 * which registers in onCreate.
 */
package com.teltavia.beibei.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.common.ActContainer;

/**
 * 再次兑换页面
 */
public class GoodsOutActivity extends BaseActivity implements View.OnClickListener {
    // 回退
    private LinearLayout ll_back;
    private TextView tv_top_title;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActContainer.getInstance().addActivity(this);
        setContentView(R.layout.mall_goods_out);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("再次兑换");
        findViewById(R.id.mall_goods_out_back_mall).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.mall_goods_out_back_mall:
                // 返回积分商城
                ActContainer.getInstance().finishAllActivity();
                break;
            default:
                break;
        }
    }
}
