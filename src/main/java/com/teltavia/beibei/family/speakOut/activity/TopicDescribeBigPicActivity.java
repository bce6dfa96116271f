package com.teltavia.beibei.family.speakOut.activity;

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

import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.TitleBarView;
import com.teltavia.beibei.adapter.ViewPagerAdapter;
import com.teltavia.beibei.fileupload.dataclass.PictureOarameterDataClass;
import com.teltavia.beibei.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片描述 of a friend-circle post being written: pages through its pictures ("editeimagelist",
 * the "add" tile left out) with a text box under each, holding the picture's describe. 完成
 * returns RESULT_OK with the pictures, their descriptions filled in, under "addnewssavesuccess".
 */
public class TopicDescribeBigPicActivity extends BaseActivity {

    private static final String ADD_TILE = "add";

    private final ArrayList<PictureOarameterDataClass> mPictures = new ArrayList<>();
    private final List<EditText> mInputs = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PictureOarameterDataClass> given =
                (ArrayList<PictureOarameterDataClass>) getIntent().getSerializableExtra("editeimagelist");
        if (given != null) {
            for (PictureOarameterDataClass picture : given) {
                if (picture != null && !TextUtils.isEmpty(picture.picAddress) && !ADD_TILE.equals(picture.picAddress)) {
                    mPictures.add(picture);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TitleBarView bar = new TitleBarView(this, "图片描述");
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
        for (PictureOarameterDataClass picture : mPictures) {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // A picture already on the server shows from its address, a new one from its file.
            String shown = picture.isFromServer && !TextUtils.isEmpty(picture.imageUrl) ? picture.imageUrl : picture.picAddress;
            GlideUtils.loadImage(this, shown, image);
            EditText input = new EditText(this);
            input.setHint("添加图片描述");
            input.setHintTextColor(Color.parseColor("#999999"));
            input.setTextColor(Color.WHITE);
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            input.setMinLines(2);
            input.setGravity(Gravity.TOP | Gravity.START);
            if (!TextUtils.isEmpty(picture.describe)) {
                input.setText(picture.describe.trim());
            }
            page.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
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
        for (int i = 0; i < mPictures.size(); i++) {
            mPictures.get(i).describe = mInputs.get(i).getText().toString().trim();
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addnewssavesuccess", mPictures);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
