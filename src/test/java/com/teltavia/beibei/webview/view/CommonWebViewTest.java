/*
 * Opens a 问政 question page in X5Activity the way the list opens one. It then plays the page's part
 * by calling the JavaScript bridge object registered under AppJsObj. The rating dialog raised by
 * showGradeDialog is driven through its star images and finish button. Each outcome is checked on
 * three sides: the toast, the page reload, and the server's scores and user points. Only one
 * rating per question is accepted.
 */
package com.teltavia.beibei.webview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.BeibeiServer;

/** Rating the answer to a 问政 question on its page (wz/score.html). */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest extends Run {

    private BeibeiServer server;
    private Activity question;
    private ShadowWebView page;
    private JavascriptInterfaceUtils app;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        Activity main = Run.main();
        // The question's page, opened as the 问政 list opens one.
        NewListItemDataClass.NewListInfo item = new NewListItemDataClass.NewListInfo();
        item.id = "9001";
        item.informationId = "9001";
        item.sourceType = "2";
        item.title = "小区门口路灯不亮";
        WebViewIntentParam param = new WebViewIntentParam();
        param.setHideBottom(false);
        param.setHideTop(false);
        param.setTitleTop(item.title);
        Bundle extras = new Bundle();
        extras.putSerializable("intentParam", param);
        extras.putSerializable("newscontent", item);
        question = Run.start(X5Activity.class, new Intent(main, X5Activity.class).putExtras(extras));
        CommonWebView web = question.findViewById(R.id.webView);
        // The platform WebView is the first child of CommonWebView's getWebview(), and its shadow
        // exposes the loaded URLs and registered JavaScript interfaces.
        page = shadowOf((android.webkit.WebView) web.getWebview().getChildAt(0));
        // The cast gives the tests the object the page's script calls, so showGradeDialog can be
        // invoked directly.
        app = (JavascriptInterfaceUtils) page.getJavascriptInterface("AppJsObj");
    }

    @Test
    public void rateTheAnswerWithStarsOnce() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        // Points are read before rating, so the +2 in the toast can be checked against the stored
        // user.
        int points = Run.read(() -> user().get("points").getAsInt());
        // The page asks the app for the rating dialog.
        app.showGradeDialog("9001");
        android.app.Dialog stars = ShadowDialog.getLatestDialog();
        // Finishing with no star chosen is refused with a prompt.
        stars.findViewById(R.id.bt_finish).performClick();
        assertEquals("请点击星星，为本次问政对象服务评分", toast());
        // The fourth star sets the score, which is stored as 4 in the first scores entry.
        stars.findViewById(R.id.img4).performClick();
        stars.findViewById(R.id.bt_finish).performClick();
        assertTrue(Run.until(() -> "评价成功+2".equals(toast())));
        // After success the app calls back into the page with callBackRefresh.
        assertEquals("javascript:callBackRefresh()", page.getLastLoadedUrl());
        JsonObject score = Run.read(() -> server.data.getAsJsonArray("scores").get(0).getAsJsonObject());
        assertEquals("9001", score.get("id").getAsString());
        assertEquals(4, score.get("score").getAsInt());
        assertEquals(points + 2, (int) Run.read(() -> user().get("points").getAsInt()));

        // A second rating of the same question, now with five stars, is refused, and scores still
        // holds exactly one entry.
        app.showGradeDialog("9001");
        stars = ShadowDialog.getLatestDialog();
        stars.findViewById(R.id.img5).performClick();
        stars.findViewById(R.id.bt_finish).performClick();
        assertTrue(Run.until(() -> "您已经评价过了".equals(toast())));
        assertEquals(1, (int) Run.read(() -> server.data.getAsJsonArray("scores").size()));
    }

    @Test
    public void signedOutRatingIsRefused() throws Exception {
        app.showGradeDialog("9001");
        android.app.Dialog stars = ShadowDialog.getLatestDialog();
        stars.findViewById(R.id.img3).performClick();
        stars.findViewById(R.id.bt_finish).performClick();
        // Signed out, the rating is refused before anything is stored, so scores stays empty.
        assertTrue(Run.until(() -> "请先登录".equals(toast())));
        assertEquals(0, (int) Run.read(() -> server.data.getAsJsonArray("scores").size()));
    }

    /**
     * The first seeded user, the account whose points the rating test expects to rise.
     */
    private JsonObject user() {
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The latest toast's text, also of a toast built from a view (the app's points toast). */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null) {
            return null;
        }
        // A toast built from a view has no plain text, so its view's texts are joined instead;
        // that is how the points toast reads as 评价成功+2.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : String.join("", Run.texts(latest.getView()));
    }
}
