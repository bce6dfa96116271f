package com.teltavia.beibei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.ViewPagerAdapter;
import com.teltavia.beibei.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片描述: pages through the pictures of a post being written, one at a time and large, with the
 * field for the shown picture's description under them; 完成 hands the descriptions back
 * (returnDescriptions), back leaves them unchanged. Here 随手拍's pictures: "imagelist" (without
 * the "add" placeholder) with their descriptions "imgDescs"; 完成 returns RESULT_OK with the
 * descriptions in picture order under "describeStr", joined by the separator the caller splits
 * on ("фи"), an empty description sent as a single space so the pictures and their descriptions
 * stay aligned. "topheight" is the caller's title bar height, kept for this bar. The moments'
 * and the friend circle's screens read and return their own pictures (readPictures).
 */
public class DescribeBigPicActivity extends BaseActivity {

    private static final String SEPARATOR = "фи";

    /** The addresses of the pictures and their descriptions, in the same order. */
    protected final List<String> mImages = new ArrayList<>();
    protected final List<String> mDescs = new ArrayList<>();

    private TextView pageIndexTv;
    private EditText etPicDescribe;
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_big_pic);
        pageIndexTv = (TextView) findViewById(R.id.pageIndexTv);
        etPicDescribe = (EditText) findViewById(R.id.etPicDescribe);
        int topHeight = getIntent().getIntExtra("topheight", 0);
        if (topHeight > 0) {
            findViewById(R.id.rl_parent).getLayoutParams().height = topHeight;
        }
        ((TextView) findViewById(R.id.tv_top_title)).setText("图片描述");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("完成");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepDescription();
                returnDescriptions();
                finish();
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        readPictures();
        List<View> pages = new ArrayList<>();
        for (String image : mImages) {
            ImageView picture = new ImageView(this);
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtils.loadImage(this, image, picture);
            pages.add(picture);
        }
        ViewPager picVp = (ViewPager) findViewById(R.id.picVp);
        picVp.setAdapter(new ViewPagerAdapter(pages));
        picVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                keepDescription();
                mCurrent = position;
                showDescription();
            }
        });
        showDescription();
    }

    /** Fills mImages and mDescs from the caller's extras. */
    protected void readPictures() {
        ArrayList<String> given = getIntent().getStringArrayListExtra("imagelist");
        ArrayList<String> descs = getIntent().getStringArrayListExtra("imgDescs");
        if (given != null) {
            for (String image : given) {
                if (!"add".equals(image)) {
                    mDescs.add(descs != null && mImages.size() < descs.size() ? descs.get(mImages.size()) : null);
                    mImages.add(image);
                }
            }
        }
    }

    /** Sets the result from mDescs, the descriptions as the user left them. */
    protected void returnDescriptions() {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < mDescs.size(); i++) {
            if (i > 0) {
                joined.append(SEPARATOR);
            }
            joined.append(TextUtils.isEmpty(mDescs.get(i)) ? " " : mDescs.get(i));
        }
        Intent data = new Intent();
        data.putExtra("describeStr", joined.toString());
        setResult(RESULT_OK, data);
    }

    private void keepDescription() {
        if (mCurrent < mDescs.size()) {
            mDescs.set(mCurrent, etPicDescribe.getText().toString().trim());
        }
    }

    private void showDescription() {
        if (mImages.isEmpty()) {
            return;
        }
        pageIndexTv.setText((mCurrent + 1) + "/" + mImages.size());
        etPicDescribe.setText(mDescs.get(mCurrent) == null ? "" : mDescs.get(mCurrent).trim());
        etPicDescribe.setSelection(etPicDescribe.length());
    }
}
