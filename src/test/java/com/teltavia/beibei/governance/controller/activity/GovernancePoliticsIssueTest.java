/*
 * Drives GovernancePoliticsIssueActivity, the question form, against the local server. It covers a
 * new question with an album photo, rejections for a missing label or a missing required asker
 * field, an edit of an existing question, and follow-ups. setUp opens the 问政 tab, taps 我要问政 once
 * so the login screen appears, and signs in. Each test then taps the entry again or starts the
 * form directly with intent extras. Outcomes are checked in the server's "questions" array through
 * question(), and by toasts and whether the form finishes.
 */
package com.teltavia.beibei.governance.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.dataclass.PoliticsHomeVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/**
 * A signed-in user asks a question from the 问政 tab (region, label, a photo uploaded to
 * OSS), or edits a new one of theirs, or follows up their question.
 */
@RunWith(RobolectricTestRunner.class)
public class GovernancePoliticsIssueTest extends Run {

    /**
     * Read by question() and by the count check; the edit test also writes to it before the form
     * loads.
     */
    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
        // The 我要问政 button exists only once the tab's content is laid out, hence the wait that
        // follows.
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        assertTrue(Run.until(() -> main.findViewById(R.id.rl_menu1) != null));
        // 我要问政: the login screen first, then, signed in, the form.
        main.findViewById(R.id.rl_menu1).performClick();
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
    }

    /**
     * Linear search by id under the server's monitor. It returns the live stored object, so a test
     * can modify it and later calls see the server's writes. It returns null when no id matches.
     */
    private JsonObject question(String id) {
        synchronized (server) {
            for (com.google.gson.JsonElement element : server.data.getAsJsonArray("questions")) {
                if (id.equals(element.getAsJsonObject().get("id").getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Waits for the form's regions and labels, then picks the region and the label. */
    private void fill(Activity form, String region, String label, String title, String content) {
        // Labels are loaded into the flow layout after the form opens; picking one before then
        // would find nothing to tap.
        assertTrue(Run.until(() -> ((ViewGroup) form.findViewById(R.id.xcflowlayout)).getChildCount() > 0));
        // The dropdown is clicked inside the polled condition, so the click is repeated until the
        // region popup's ListView appears in the top window.
        assertTrue(Run.until(() -> {
            form.findViewById(R.id.politi_kind_droupmenu).performClick();
            return Run.first(Run.topWindow(), ListView.class) != null;
        }));
        Run.clickRow(Run.first(Run.topWindow(), ListView.class), region);
        // A null label skips the tap, leaving the form without a label for the rejection case.
        if (label != null) {
            Run.tap(form.findViewById(R.id.xcflowlayout), label);
        }
        ((TextView) form.findViewById(R.id.politics_issue_et_tg)).setText(title);
        ((TextView) form.findViewById(R.id.politics_issue_et_describe)).setText(content);
    }

    @Test
    public void asksAQuestionWithAPhotoThatTheListThenShows() throws Exception {
        main.findViewById(R.id.rl_menu1).performClick();
        Activity form = Run.follow();
        fill(form, "北温泉街道", "交通出行", "缙云山隧道口缺少减速带", "隧道出口下坡车速很快，建议加装减速带。");
        // Puts bump.png where the album picker lists it. The size check below reads the same file
        // from album/ under the app's files directory.
        Run.albumPhoto("bump.png");
        form.findViewById(R.id.ll_photo_add).performClick();
        Run.tap(Run.dialog(), "从相册选择");
        Activity album = Run.follow();
        AdapterView<?> grid = Run.first(album.getWindow().getDecorView(), AdapterView.class);
        // The grid must list exactly the one photo just placed.
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        Run.tap(album.getWindow().getDecorView(), "完成");

        form.findViewById(R.id.politics_tv_issue).performClick();
        assertTrue(Run.until(form::isFinishing));
        // The points toast has a custom view, so its texts are collected and searched for "+5".
        assertTrue(Run.texts(ShadowToast.getLatestToast().getView()).contains("+5"));
        // The seed data holds 12 questions, as the no-label test counts, and the new one is
        // expected under id 7013.
        JsonObject asked = question("7013");
        assertEquals("北温泉街道", asked.get("regionName").getAsString());
        // The 交通出行 label must be stored as label id 11.
        assertEquals("11", asked.get("labelId").getAsString());
        String photo = asked.get("images").getAsString();
        assertTrue(photo.contains("/oss/"));
        // The photo must sit under an /oss/ path, and downloading it must give exactly as many
        // bytes as the album file.
        assertEquals(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "album/bump.png").length(),
                new java.net.URL(photo).openStream().readAllBytes().length);

        // Back on the 问政 tab the list is asked again and shows the new question first.
        Run.result(main, form);
        ListView list = main.findViewById(R.id.xlistview);
        // The first row after the headers must be the new question, marked 待受理.
        assertTrue(Run.until(() -> Run.rows(list).get(list.getHeaderViewsCount()).contains("缙云山隧道口缺少减速带 待受理")));
    }

    @Test
    public void aQuestionWithoutLabelIsNotSent() throws Exception {
        main.findViewById(R.id.rl_menu1).performClick();
        Activity form = Run.follow();
        fill(form, "天生街道", null, "标题", "内容");
        form.findViewById(R.id.politics_tv_issue).performClick();
        assertEquals("请选择一个问政标签", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The count stays at 12, so nothing was stored.
        assertEquals(12, (int) Run.read(() -> server.data.getAsJsonArray("questions").size()));
    }

    /** No screen of the app hands the form asker fields to collect; the test does. */
    @Test
    public void asksForARequiredAskerField() throws Exception {
        // The asker-field JSON lists one field marked isRequired 1. The form must add an input for
        // it and refuse to submit while that input is empty.
        Activity form = Run.start(GovernancePoliticsIssueActivity.class, new Intent(main, GovernancePoliticsIssueActivity.class)
                .putExtra("collectUserString", "{\"data\":[{\"id\":\"3\",\"name\":\"身份证号\",\"isRequired\":1}]}"));
        fill(form, "天生街道", "交通出行", "标题", "内容");
        assertTrue(Run.find(form.getWindow().getDecorView(), "身份证号") != null);
        form.findViewById(R.id.politics_tv_issue).performClick();
        assertEquals("请输入身份证号(必填)", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * No screen of the app opens the form for editing; the test does, as a list of one's own
     * questions would. The photo already on the server is sent back as it is.
     */
    @Test
    public void editsTheirNewQuestion() throws Exception {
        synchronized (server) {
            // Gives question 7005 a stored image path before the form loads it, so the edit can be
            // checked to send the photo back.
            question("7005").addProperty("images", "img/wz_7005_1.png");
        }
        Intent edit = new Intent(main, GovernancePoliticsIssueActivity.class)
                .putExtra("politics_id", 7005L).putExtra("update_issue", "update_issue").putExtra("labelStr", "城市管理");
        Activity form = Run.start(GovernancePoliticsIssueActivity.class, edit);
        TextView title = form.findViewById(R.id.politics_issue_et_tg);
        // The form's title is filled from the stored question, so its arrival shows the edit data
        // has loaded.
        assertTrue(Run.until(() -> "小区门口路灯不亮".contentEquals(title.getText())));
        ViewGroup labels = form.findViewById(R.id.xcflowlayout);
        assertTrue(Run.until(() -> labels.getChildCount() > 0));
        // The chosen label and the others can be read: their words stand out from their fills.
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            // Each label, chosen or not, must use a text colour different from its
            // GradientDrawable fill.
            assertNotEquals(label.getCurrentTextColor(), ((GradientDrawable) label.getBackground()).getColor().getDefaultColor());
        }
        title.setText("同兴路小区门口路灯不亮");
        form.findViewById(R.id.politics_tv_issue).performClick();
        assertTrue(Run.until(form::isFinishing));
        assertEquals("问政修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("同兴路小区门口路灯不亮", question("7005").get("title").getAsString());
        // The region was not touched, so it must keep its stored value.
        assertEquals("蔡家岗街道", question("7005").get("regionName").getAsString());
        // The stored relative image path comes back as baseUrl plus that path.
        assertEquals(server.baseUrl() + "img/wz_7005_1.png", question("7005").get("images").getAsString());
    }

    /** No screen of the app opens the follow-up form; the test does, as the question's page would. */
    @Test
    public void followsUpTheirQuestion() throws Exception {
        // Passing a PoliticsHomeVo as politicsHomeVo opens the form in follow-up mode with its
        // title filled in.
        PoliticsHomeVo mine = new PoliticsHomeVo();
        mine.id = 7002;
        mine.title = "缙云大道与云华路口建议加装信号灯";
        Activity form = Run.start(GovernancePoliticsIssueActivity.class,
                new Intent(main, GovernancePoliticsIssueActivity.class).putExtra("politicsHomeVo", mine));
        assertEquals(mine.title, ((TextView) form.findViewById(R.id.politics_issue_et_tg)).getText().toString());
        ((TextView) form.findViewById(R.id.politics_issue_et_describe)).setText("请问施工期间是否有临时交通管制？");
        form.findViewById(R.id.politics_tv_issue).performClick();
        assertTrue(Run.until(form::isFinishing));
        assertEquals("追问发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请问施工期间是否有临时交通管制？",
                question("7002").getAsJsonArray("asks").get(0).getAsJsonObject().get("content").getAsString());

        // Only the asker can follow up.
        mine.id = 7001;
        Activity other = Run.start(GovernancePoliticsIssueActivity.class,
                new Intent(main, GovernancePoliticsIssueActivity.class).putExtra("politicsHomeVo", mine));
        ((TextView) other.findViewById(R.id.politics_issue_et_describe)).setText("还有问题");
        other.findViewById(R.id.politics_tv_issue).performClick();
        assertTrue(Run.until(other::isFinishing));
        assertEquals("只能追问自己的问政", ShadowToast.getTextOfLatestToast());
        assertEquals(0, question("7001").getAsJsonArray("asks").size());
    }
}
