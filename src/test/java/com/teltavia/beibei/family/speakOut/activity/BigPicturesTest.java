/*
 * Covers the friend circle's full-screen picture viewer and the local picture picker. setUp starts
 * the stub server and grants the media and storage permissions both screens read. The first test
 * opens a seeded moment's second picture, checks its page title and caption, and saves it after a
 * confirm dialog. pictures writes a few files and registers a provider under the media store
 * authority that lists them, so the second test's picker shows them, refuses picks over its limit
 * and returns the chosen paths as its result.
 */
package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.family.Community;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A moment's pictures full screen, saved to the album; the local picture picker. */
@RunWith(RobolectricTestRunner.class)
public class BigPicturesTest extends Run {

    /**
     * Kept so a seeded moment's id can be looked up by its content.
     */
    private server.BeibeiServer stub;

    @Before
    public void setUp() {
        stub = Run.server();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps the viewer's save and the picker's media query from
        // stopping at a permission request.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void aMomentsPicturesOpenFullScreenWithCaptionsAndSave() throws Exception {
        Run.main();
        // u2's moment with two pictures and their captions
        String clouds = Community.momentId(stub, "缙云山的云海，早起值了！");
        Community.shell().gotoFriendCircleDetail("{\"id\":\"" + clouds + "\"}", 0);
        Activity detail = Run.follow();
        GridView grid = detail.findViewById(R.id.gvFindmoreimage);
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 2));
        // Item 1 is the second picture, so the viewer's title reads 2/2 (position plus one over
        // two pictures).
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity big = Run.follow();
        assertEquals(FindBigPicActivity.class, big.getClass());
        View page = big.getWindow().getDecorView();
        assertEquals("2/2", ((TextView) big.findViewById(R.id.tvTitle_titlelayout)).getText().toString());
        assertTrue(Community.shows(page, "山顶的观景台"));

        Run.tap(page, "保存图片");
        // Saving first asks for confirmation in a dialog.
        Run.tap(Run.dialog(), "确定");
        assertTrue(Run.until(() -> "保存图片成功".equals(Community.toast())));
    }

    /** The phone's pictures, as the media store lists them. */
    private static List<String> pictures(int count) throws Exception {
        // Writes count files named photo1.png, photo2.png and so on into the app's external DCIM
        // folder and returns their absolute paths in that order.
        List<String> paths = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        for (int i = 1; i <= count; i++) {
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The file content is just the bytes of a class name; the picker is given only
                // each file's path and length.
                out.write(server.BeibeiServer.class.getName().getBytes());
            }
            paths.add(file.getAbsolutePath());
        }
        final List<String> listed = paths;
        // Registered under MediaStore.AUTHORITY, so media queries through the content resolver
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Each row holds the path then the file length, and MatrixCursor needs one value
                // per projection column, so a query must ask for exactly two columns.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : listed) {
                    cursor.addRow(new Object[] {path, new File(path).length()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // The picker only queries; the other operations do nothing and return null or 0.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return paths;
    }

    @Test
    public void theLocalPickerReturnsTheChosenPicturesUpToTheLimit() throws Exception {
        List<String> photos = pictures(2);
        Activity main = Run.main();
        main.startActivity(new Intent(main, ReadLocalFindImageActivity.class).putExtra("choicePicNum", 1));
        Activity picker = Run.follow();
        GridView grid = picker.findViewById(R.id.gvselectorpic);
        // Two pictures give three grid items; the pictures sit at positions 1 and 2, position 1
        // being photo1.
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 3));

        picker.findViewById(R.id.tvCommonRight).performClick();
        // Confirming with nothing chosen only toasts and the picker stays open.
        assertEquals("请选择照片", Community.toast());

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ivselectorpicture).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.ivselectorpicture).performClick();
        // With choicePicNum 1 the second pick is refused with a toast and only photo1 stays
        // chosen.
        assertEquals("最多选择1张图片", Community.toast());
        picker.findViewById(R.id.tvCommonRight).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photos.subList(0, 1), shadowOf(picker).getResultIntent().getStringArrayListExtra("selectorpicture"));
    }
}
