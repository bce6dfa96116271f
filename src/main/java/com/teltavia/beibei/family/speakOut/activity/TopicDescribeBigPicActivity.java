package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltavia.beibei.activity.DescribeBigPicActivity;
import com.teltavia.beibei.fileupload.dataclass.PictureOarameterDataClass;

import java.util.ArrayList;

/**
 * 图片描述 of a moment being written: its pictures ("editeimagelist", the "add" tile left out),
 * each with its describe. 完成 returns RESULT_OK with the pictures, their descriptions filled in,
 * under "addnewssavesuccess".
 */
public class TopicDescribeBigPicActivity extends DescribeBigPicActivity {

    private final ArrayList<PictureOarameterDataClass> mPictures = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void readPictures() {
        ArrayList<PictureOarameterDataClass> given =
                (ArrayList<PictureOarameterDataClass>) getIntent().getSerializableExtra("editeimagelist");
        if (given != null) {
            for (PictureOarameterDataClass picture : given) {
                if (picture != null && !TextUtils.isEmpty(picture.picAddress) && !"add".equals(picture.picAddress)) {
                    mPictures.add(picture);
                    // A picture already on the server shows from its address, a new one from its file.
                    mImages.add(picture.isFromServer && !TextUtils.isEmpty(picture.imageUrl) ? picture.imageUrl : picture.picAddress);
                    mDescs.add(picture.describe);
                }
            }
        }
    }

    @Override
    protected void returnDescriptions() {
        for (int i = 0; i < mPictures.size(); i++) {
            mPictures.get(i).describe = mDescs.get(i);
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addnewssavesuccess", mPictures);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }
}
