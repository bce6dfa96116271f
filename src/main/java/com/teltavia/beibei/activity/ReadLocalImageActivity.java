/*
 * Lets the user pick up to picNum local images from a grid and returns their paths to the caller.
 * ImageFetcher supplies the path list, and CommonAdapter calls mHandleCallBack for each cell,
 * which loads the thumbnail through Universal Image Loader and handles taps. Selection lives in
 * two structures that each tap updates together: mListPictureSelector holds the chosen paths and
 * booleanList holds a flag per grid position. onResume reloads the paths and rebuilds the flags
 * from the chosen paths, and the right header button returns mListPictureSelector with RESULT_OK.
 */
package com.teltavia.beibei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地相册图片
 *
 */
public class ReadLocalImageActivity extends BaseActivity implements View.OnClickListener {
	
    @ID("iv_back")
    private ImageView iv_back;

    @ID("tv_top_title")
    private TextView tv_top_title;

    @ID("tv_right")
    private TextView tv_right;

    @ID("gvselectorpic")
    private GridView gvselectorpic;

    private CommonAdapter mCommonAdapter;

    private ImageFetcher mHelper;

    private List<String> mListPicture;

    /**
     * Chosen paths in the order they were tapped. This list is what goes back to the caller, so it
     * must match the true flags in booleanList.
     */
    private ArrayList<String> mListPictureSelector;
    protected ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Selection flag keyed by position in mListPicture. It stays null until onResume loads a
     * non-empty list.
     */
    private SparseBooleanArray booleanList;

    /**
     * Upper bound on mListPictureSelector's size, checked before each new pick.
     */
    private int picNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalimage);
        initControl();
    }

    @Override
    protected void onResume() {
        // Reloads the picture list on every resume and rebuilds the selection flags, marking a
        // position selected when its path is already picked. When the list is null or empty, booleanList keeps its previous
        // value, which is null before the first non-empty load.
        mListPicture = mHelper.getImagesBucketList(true);
        if (mListPicture != null && mListPicture.size() > 0) {
            booleanList = new SparseBooleanArray();
            for (int i = 0; i < mListPicture.size(); i++) {
                booleanList.put(i, mListPictureSelector.contains(mListPicture.get(i)));
            }
        }

        mCommonAdapter.notifyDataSetChanged();
        super.onResume();
    }

    private void initControl() {
        // Falls back to 9 when the caller passes no limit.
        picNum = getIntent().getIntExtra("picNum", 9);
        mListPicture = new ArrayList<>();
        mListPictureSelector = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Uses one placeholder for loading, empty and failed images, caches both in memory and on
        // disc, and decodes to RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4
        // bytes.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.addpicture_send).showImageForEmptyUri(R.drawable.addpicture_send).showImageOnFail(R.drawable.addpicture_send).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mHelper = ImageFetcher.getInstance(getApplicationContext());
        mListPicture = mHelper.getImagesBucketList(false);
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextSize(18);
        tv_top_title.setText("");
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The adapter gets the holder class plus the callback, which fills each recycled cell.
        mCommonAdapter = new CommonAdapter(getApplicationContext(), mListPicture,
                R.layout.item_selctorpicture, ViewHolder.class, mHandleCallBack);
        gvselectorpic.setAdapter(mCommonAdapter);
    }

    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View convertView, ViewGroup parent,
                           Object holder, Object item) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // A recycled cell may still carry the "selector" tag from an earlier position, so the
            // tag is reset on every bind.
            viewHolder.ivselectorpicture.setTag("");
            if (booleanList != null) {
                if (booleanList.get(position)) {
                    viewHolder.ivselctortag
                            .setBackgroundResource(R.drawable.selector_radio_check);
                } else {
                    viewHolder.ivselctortag
                            .setBackgroundResource(R.drawable.selector_radio);
                }
            }
            imageLoader.displayImage("file://"+mListPicture.get(position), viewHolder.ivselectorpicture,
                    options);

            viewHolder.ivselectorpicture
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap toggles the cell. Deselecting removes the path by value, so
                            // the first equal entry leaves the chosen list.
                            if (booleanList.get(position)) {
                                viewHolder.ivselectorpicture.setTag("");
                                viewHolder.ivselctortag
                                        .setBackgroundResource(R.drawable.selector_radio);
                                mListPictureSelector.remove(mListPicture.get(position));
                                booleanList.put(position, false);
                            } else {
                                // Example: with picNum 9 and 9 paths already chosen, the size
                                // check 9 >= 9 holds, so the pick is refused and a toast shows the
                                // limit.
                                if (!(mListPictureSelector.size() >= picNum)) {
                                    mListPictureSelector
                                            .add(mListPicture.get(position));
                                    viewHolder.ivselectorpicture.setTag("selector");
                                    viewHolder.ivselctortag
                                            .setBackgroundResource(R.drawable.selector_radio_check);
                                    // 将此相对应的位置立即置为true
                                    booleanList.put(position, true);
                                } else {
                                    showToast("最多选择" + picNum + "张图片");
                                }
                            }
                        }
                    });

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The progress dialog is shown just before the result is set and the activity
                // finishes.
                showProgressDialog();
                Intent intent = new Intent();
                // The caller reads the chosen paths under the "selectorpicture" key.
                intent.putStringArrayListExtra("selectorpicture",
                        mListPictureSelector);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Views of one grid cell: the thumbnail and the selection indicator drawn over it.
     */
    public static class ViewHolder {
        ImageView ivselectorpicture;
        ImageView ivselctortag;
    }

}
