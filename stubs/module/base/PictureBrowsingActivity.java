/* Stand-in for the base module's full-screen picture viewer (route
   "base/basepicture_browsing_activity"; the module is a part of the larger program not in this
   code base). Extra "picture_browsing_image_json": a JSON list of pictures, each a map (or a
   serialized FindListPicDataClass) with the full-size address in "picUrlDetail" or "picDetailUrl",
   else "picUrl", and its caption in "descs"; extra "picture_browsing_show_position": the picture
   to open at. The pictures are pages of a ViewPager (Glide loads them); below them "n/N" and the
   caption of the picture shown. A tap on a picture closes the viewer. Built in code. */
package module.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowsingActivity extends Activity {

    private final List<String> urls = new ArrayList<>();
    private final List<String> captions = new ArrayList<>();
    private TextView caption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("picture_browsing_image_json");
        if (json != null && !json.trim().isEmpty()) {
            for (JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject picture = item.getAsJsonObject();
                urls.add(first(picture, "picUrlDetail", "picDetailUrl", "picUrl"));
                captions.add(first(picture, "descs"));
            }
        }
        if (urls.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        caption = new TextView(this);
        caption.setTextColor(Color.WHITE);
        caption.setPadding(32, 24, 32, 48);
        root.addView(caption, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);

        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        int position = Math.max(0, Math.min(urls.size() - 1,
                getIntent().getIntExtra("picture_browsing_show_position", 0)));
        pager.setCurrentItem(position, false);
        show(position);
    }

    private void show(int position) {
        caption.setText((position + 1) + "/" + urls.size() + "  " + captions.get(position));
    }

    private static String first(JsonObject picture, String... keys) {
        for (String key : keys) {
            JsonElement value = picture.get(key);
            if (value != null && !value.isJsonNull() && !value.getAsString().isEmpty()) {
                return value.getAsString();
            }
        }
        return "";
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PictureBrowsingActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> finish());
            Glide.with(PictureBrowsingActivity.this).load(urls.get(position)).into(image);
            container.addView(image, new ViewGroup.LayoutParams(-1, -1));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
