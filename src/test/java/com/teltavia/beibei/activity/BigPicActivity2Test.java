/*
 * Drives the full-screen picture viewer against the test server in two ways. The first reaches it
 * from a comment's picture, going through the home list, the article and its comment list. The
 * second starts it directly with an Intent that carries an article as a gallery. Both paths end in
 * save, which grants the media permissions, taps save and confirm, and waits for the toast that
 * reports the picture stored. The gallery test also signs in and posts a comment, whose text must
 * reach the server's comments array.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BeibeiServer;

/** Pictures full screen: a comment's picture from the comment list; a gallery with its captions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BigPicActivity2Test extends Run {

    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    @Test
    public void commentPictureOpensFullScreenAndIsSaved() throws Exception {
        // Waits for the home feed to show the article. The title can match several views, so the
        // last match is tapped.
        assertTrue(Run.until(() -> Run.find(Run.root(main), "图集｜雨后缙云山云海翻涌") != null));
        List<View> rows = Run.findAll(Run.root(main), "图集｜雨后缙云山云海翻涌");
        Run.tap(rows.get(rows.size() - 1));
        Activity article = Run.follow();
        // The article screen counts as ready once the text 88 is on it; only then is the comment
        // button used.
        assertTrue(Run.until(() -> Run.find(Run.root(article), "88") != null));
        article.findViewById(R.id.flCommentShow).performClick();
        Activity list = Run.follow();
        assertTrue(Run.until(() -> Run.find(Run.root(list), "云海太壮观了！") != null));
        // The comment's picture sits under its text.
        ViewGroup body = (ViewGroup) Run.find(Run.root(list), "云海太壮观了！").getParent();
        ImageView picture = null;
        // Scans every child and keeps the last ImageView found. If there is none, picture stays
        // null and the click below throws.
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getChildAt(i) instanceof ImageView) {
                picture = (ImageView) body.getChildAt(i);
            }
        }
        picture.performClick();
        Activity big = Run.follow();
        assertEquals(BigPicActivity2.class, big.getClass());
        // The title bar shows position/total, so a single comment picture gives 1/1.
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tvTitle_titlelayout)).getText().toString());
        save(big);
    }

    @Test
    public void galleryShowsEachPictureWithItsCaptionAndTakesComments() throws Exception {
        // Nothing in the app opens a gallery by its id: started as the comment rows start the
        // viewer, with the article's id instead of a picture.
        NewListItemDataClass.NewListInfo item = new NewListItemDataClass.NewListInfo();
        item.id = "103";
        item.informationId = "103";
        item.sourceType = "1";
        item.title = "图集｜雨后缙云山云海翻涌";
        Bundle extras = new Bundle();
        extras.putSerializable("newscontent", item);
        Intent intent = new Intent(main, BigPicActivity2.class).putExtra("informationId", "103")
                .putExtra("savedetail", "00").putExtras(extras);
        Activity big = Run.start(BigPicActivity2.class, intent);
        TextView counter = big.findViewById(R.id.tvTitle_titlelayout);
        // info/getImageTexts.html: four pictures, each with its caption under the title.
        assertTrue(Run.until(() -> "1/4".equals(counter.getText().toString())));
        TextView caption = big.findViewById(R.id.tvDescriptions);
        // The caption is the item title, a newline, and then the current picture's own caption.
        assertEquals("图集｜雨后缙云山云海翻涌\n清晨的云海", caption.getText().toString());
        ((ViewPager) big.findViewById(R.id.viewpagerCompanyIntroduce)).setCurrentItem(1);
        // Paging to index 1 moves the counter to 2/4 and swaps in the second picture's caption.
        assertTrue(Run.until(() -> "2/4".equals(counter.getText().toString())));
        assertEquals("图集｜雨后缙云山云海翻涌\n山间步道", caption.getText().toString());
        // The addresses come out of the answer without JSON's escaping, so the picture is found.
        save(big);

        // Sign-in runs in its own LoginActivity while the viewer stays open; the comment sent
        // afterwards goes out as the signed-in user.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        Run.tap(Run.root(big), "写评论…");
        ((TextView) big.findViewById(R.id.etinputcommont)).setText("第二张最好看");
        Run.tap(Run.root(big), "发送");
        // Polls what the server stored rather than the screen, because the post is proved only by
        // the server's data.
        assertTrue(Run.until(() -> server.data.getAsJsonArray("comments").toString().contains("第二张最好看")));
    }

    /** Saves the picture shown, as the user allows the app to store pictures. */
    private static void save(Activity big) {
        // The media-read permissions are granted before the tap, so saving is not held up by a
        // permission request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Run.tap(Run.root(big), "保存图片");
        // Saving asks for confirmation in a dialog, and 确定 confirms it.
        Run.tap(Run.dialog(), "确定");
        // The null check keeps the wait from failing before any toast has been shown.
        assertTrue(Run.until(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("图片已保存到")));
    }
}
