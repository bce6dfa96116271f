package com.teltavia.beibei.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.adapter.ViewPagerAdapter;
import com.teltavia.beibei.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片描述: pages through the pictures of a post being written ("imagelist", without the "add"
 * placeholder) with a text box under each, filled from "imgDescs". 完成 returns RESULT_OK with
 * the descriptions in picture order under "describeStr", joined by the separator the caller
 * splits on ("фи"); an empty description is sent as a single space so the pictures and their
 * descriptions stay aligned. "topheight" is the caller's title bar height, kept for this bar.
 */
public class DescribeBigPicActivity extends BaseActivity {

    private static final String SEPARATOR = "фи";

    private final List<EditText> mInputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> given = getIntent().getStringArrayListExtra("imagelist");
        if (given != null) {
            for (String image : given) {
                if (!"add".equals(image)) {
                    images.add(image);
                }
            }
        }
        ArrayList<String> descs = getIntent().getStringArrayListExtra("imgDescs");
        int topHeight = getIntent().getIntExtra("topheight", getIntent().getIntExtra("topbarHeight", 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TitleBarView bar = new TitleBarView(this, "图片描述");
        if (topHeight > 0) {
            bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeight));
        }
        bar.setRightAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithDescriptions();
            }
        });
        root.addView(bar);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(0, dp(6), 0, dp(6));
        root.addView(indicator);

        List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            ImageView picture = new ImageView(this);
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            GlideUtils.loadImage(this, images.get(i), picture);
            EditText input = new EditText(this);
            input.setHint("添加图片描述");
            input.setHintTextColor(Color.parseColor("#999999"));
            input.setTextColor(Color.WHITE);
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            input.setMinLines(2);
            input.setGravity(Gravity.TOP | Gravity.START);
            if (descs != null && i < descs.size() && !TextUtils.isEmpty(descs.get(i))) {
                input.setText(descs.get(i).trim());
            }
            page.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mInputs.add(input);
            pages.add(page);
        }
        final int count = pages.size();
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });
        indicator.setText(count == 0 ? "" : "1/" + count);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWithDescriptions() {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < mInputs.size(); i++) {
            if (i > 0) {
                joined.append(SEPARATOR);
            }
            String text = mInputs.get(i).getText().toString().trim();
            joined.append(TextUtils.isEmpty(text) ? " " : text);
        }
        Intent data = new Intent();
        data.putExtra("describeStr", joined.toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
