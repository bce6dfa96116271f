/*
 * Lets the user pick images from device storage in a grid and returns the chosen file paths as the
 * "selectorpicture" string list with RESULT_OK. Cell 0 is a camera tile marked by the sentinel
 * string "isOPenCamer", and the remaining cells are paths from ImageFetcher.getImagesBucketList.
 * Selection lives in two structures: mListPictureSelector holds the ordered selected paths that
 * become the result, and mLHMChoiceTag maps each adapter position to a selected flag. The bind
 * callback rebuilds that flag from the path list, and cell clicks toggle both structures. On each
 * resume the list is reloaded after the storage permission succeeds, except once right after a
 * camera capture.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.family.speakOut.view.LeftToRightFinishLayout;
import com.teltavia.beibei.interfacer.OnCloseInterfaceCallBack;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.ImageFetcher;
import com.teltavia.beibei.util.ScannerUtils;
import com.teltavia.beibei.util.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 发现发表，选择照片Acitivty
 */
public class ReadLocalFindImageActivity extends BaseActivity implements View.OnClickListener {

    @ID("gvselectorpic")
    private GridView gvselectorpic;
    /**
     * Adapter data; after reFreshPicData, index 0 is always the camera sentinel and indexes 1..n
     * are image paths, and before the first reload it is empty.
     */
    private ArrayList<String> mListPicture;
    /**
     * Selected paths in selection order; camera shots are inserted at the front, clicked images
     * appended.
     */
    private ArrayList<String> mListPictureSelector;
    private ImageFetcher mHelper;
    private CommonAdapter mCommonAdapter;
    /**
     * Keyed by adapter position, not by path, so it is reset on every reload because positions
     * shift.
     */
    private LinkedHashMap<Integer, Boolean> mLHMChoiceTag;
    /**
     * Used to size each cell square: with a width of 1080 px, each side is 1080 / 3 - 20 = 340 px.
     */
    private int screentWidth;
    private String mCamerPath = "";
    /**
     * Set by the camera callback so the next onResume skips its reload once and clears the flag;
     * the delayed runnable does that reload instead.
     */
    private boolean isTakePhotoCallBakc = false;
    /**
     * Maximum number of selected pictures, or -1 for no limit.
     */
    private int choicePicNum;
    private boolean isGoToCutPic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalimage, true, new LeftToRightFinishLayout.OnFinishListener() {

            @Override
            public void onFinish() {
                ReadLocalFindImageActivity.this.finish();
            }
        });

        initControl();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is only filled from storage inside the success callback; denial leaves the list
        // unchanged.
        PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
            @Override
            public void callBackSuccess() {
                if (!isTakePhotoCallBakc)
                    reFreshPicData();
                else isTakePhotoCallBakc = false;
            }

            @Override
            public void callBackError() {

            }

            @Override
            public void callBackShowDialog() {

            }
        });
    }

    private void initControl() {

        screentWidth = ScreenUtils.getScreenWidth(mContext);

        // Reads "choicePicNum" first and falls back to "picNum"; if neither extra is present the
        // limit stays -1.
        choicePicNum = getIntent().getIntExtra("choicePicNum", -1);
        if (choicePicNum == -1) {
            choicePicNum = getIntent().getIntExtra("picNum", -1);
        }

        mListPicture = new ArrayList<String>();
        mListPictureSelector = new ArrayList<String>();

        mLHMChoiceTag = new LinkedHashMap<Integer, Boolean>();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // The placeholder drawable covers loading, empty and failed images. RGB_565 uses 2 bytes
        // per pixel instead of 4, at the cost of alpha.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.addpicture_send).showImageForEmptyUri(R.drawable.addpicture_send).showImageOnFail(R.drawable.addpicture_send).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        mHelper = getHelper();

        setLeftClick();
        // Finishes with a result only when at least one picture is selected; otherwise the user
        // stays on the screen and sees a toast.
        setRightClick("完成", new OnCloseInterfaceCallBack() {

            @Override
            public void onFinishListener() {
                if (mListPictureSelector != null && mListPictureSelector.size() > 0) {
                    Intent mIntent = new Intent();
                    mIntent.putStringArrayListExtra("selectorpicture", mListPictureSelector);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else
                    showToast("请选择照片");
            }
        });
        setTitle("照片选择");

        mCommonAdapter = new CommonAdapter(mContext, mListPicture, R.layout.item_selctorpicture, ViewHolder.class, mHandleCallBack);
        gvselectorpic.setAdapter(mCommonAdapter);

    }

    /**
     * Binds one grid cell: it sizes the image, then either wires the camera tile or shows a
     * picture with its selection mark and toggle.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View view, ViewGroup parent, Object holder, Object mData) {
            ViewHolder mViewColderHolder = (ViewHolder) holder;
            FrameLayout.LayoutParams mLayoutParams = (android.widget.FrameLayout.LayoutParams) mViewColderHolder.ivselectorpicture.getLayoutParams();
            mLayoutParams.width = screentWidth / 3 - 20;
            mLayoutParams.height = screentWidth / 3 - 20;
            mViewColderHolder.ivselectorpicture.setLayoutParams(mLayoutParams);
            // Only position 0 holding the sentinel becomes the camera tile, and its selection mark
            // is hidden.
            if (position == 0 && !TextUtils.isEmpty(mListPicture.get(position)) && mListPicture.get(position).equals("isOPenCamer")) {
                imageLoader.displayImage("drawable://2131231450", mViewColderHolder.ivselectorpicture, options);
                mViewColderHolder.ivselctortag.setVisibility(View.GONE);
                mViewColderHolder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera opens only while the selection is below the limit, or when there is no limit.
                        if (mListPictureSelector != null && (choicePicNum == -1 || mListPictureSelector.size() < choicePicNum)) {
                            // When the capture returns an existing file, the image is loaded
                            // synchronously and a media scan is requested for it. After that, the
                            // path is added to the selection and the grid is rebuilt. A missing or
                            // empty path just resets mCamerPath.
                            BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                                @Override
                                public void callBackTakePhoto(String picPath) {
                                    mCamerPath = picPath;
                                    isTakePhotoCallBakc = true;
                                    if (!TextUtils.isEmpty(mCamerPath) && BaseTools.getInstance().fileIsExists(mCamerPath)) {
                                        ImageLoader.getInstance().loadImageSync("file://" + mCamerPath);
                                        ScannerUtils.getInstance();
                                        ScannerUtils.getInstance().
                                                ScannerByMedia(mContext, mCamerPath);
                                        Handler mHandler = new Handler();
                                        // The selection update and reload run 500 ms after the
                                        // scan request rather than immediately.
                                        mHandler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Inserted at index 0, so the newest photo comes
                                                // first in the returned list; the limit was checked
                                                // only when the tile was tapped.
                                                mListPictureSelector.add(0, mCamerPath);
                                                reFreshPicData();

                                            }
                                        }, 500);
                                    } else
                                        mCamerPath = "";
                                }
                            });
                        }
                    }
                });
            } else {
                // Recomputes the flag for this cell. Each non-matching path sets false, and a
                // matching one sets true and stops the loop, so the result is true only if the
                // cell's path is selected. For example, with selection [a, b] and cell path b,
                // step 0 sets false and step 1 sets true. With an empty selection the loop is
                // skipped and the flag keeps the value set by reFreshPicData.
                if (mListPictureSelector != null && mListPictureSelector.size() > 0) {
                    for (int i = 0; i < mListPictureSelector.size(); i++) {
                        if (!TextUtils.isEmpty(mListPictureSelector.get(i)) && !TextUtils.isEmpty(mListPicture.get(position)) && mListPictureSelector.get(i).equals(mListPicture.get(position))) {
                            mViewColderHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                            mLHMChoiceTag.put(position, true);
                            break;
                        } else {
                            mLHMChoiceTag.put(position, false);
                            mViewColderHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
                        }
                    }

                }
                mViewColderHolder.ivselctortag.setVisibility(View.VISIBLE);
                imageLoader.displayImage("file://" + mListPicture.get(position), mViewColderHolder.ivselectorpicture, options);
                mViewColderHolder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A position missing from the map, for example before any reload, ignores
                        // the tap.
                        if (mLHMChoiceTag != null && mLHMChoiceTag.get(position) != null) {
                            if (mLHMChoiceTag.get(position)) {
                                mLHMChoiceTag.put(position, false);
                                mViewColderHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
                                // Removes the first entry equal to this path, so selection order
                                // of the others is kept.
                                mListPictureSelector.remove(mListPicture.get(position));
                            } else {
                                if (choicePicNum != -1) {
                                    // With a limit of 3 and three pictures already chosen, the tap
                                    // only shows the limit toast and nothing changes.
                                    if (mListPictureSelector.size() >= choicePicNum) {
                                        showToast("最多选择" + choicePicNum + "张图片");
                                    } else {
                                        mLHMChoiceTag.put(position, true);
                                        mListPictureSelector.add(mListPicture.get(position));
                                        mViewColderHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                                    }
                                } else {
                                    mLHMChoiceTag.put(position, true);
                                    mListPictureSelector.add(mListPicture.get(position));
                                    mViewColderHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                                }
                            }
                        }
                    }
                });
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * mHelper keeps its reference after setInstanceNull, and getHelper only fetches a new instance
     * while the field is null.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mHelper.setInstanceNull();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHelper.setInstanceNull();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lazily caches the ImageFetcher obtained with the application context.
     */
    private ImageFetcher getHelper() {
        if (mHelper == null)
            mHelper = ImageFetcher.getInstance(getApplicationContext());
        return mHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static class ViewHolder {
        ImageView ivselectorpicture, ivselctortag;
    }

    /**
     * Rebuilds the grid data and resets every selection flag to false. The bind callback restores
     * the true flags from mListPictureSelector, so choices survive a reload as long as their paths
     * are still listed. Any exception is printed and leaves whatever the list held at that point.
     */
    private void reFreshPicData() {
        try {
            mListPicture.clear();
            mHelper = getHelper();
            // Added before the storage images so the camera tile always stays at position 0.
            mListPicture.add("isOPenCamer");
            mListPicture.addAll(mHelper.getImagesBucketList(true));
            mLHMChoiceTag.clear();
            if (mListPicture != null && mListPicture.size() > 0) {
                for (int i = 0; i < mListPicture.size(); i++) {
                    mLHMChoiceTag.put(i, false);
                }
            }
            mCommonAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected ImageLoader imageLoader;
    DisplayImageOptions options;

}
