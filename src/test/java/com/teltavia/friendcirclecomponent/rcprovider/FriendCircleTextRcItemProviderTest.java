/*
 * Checks what a signed-in or signed-out reader can do with a post row in the friend-circle feed:
 * praise and unpraise it, open it and comment, delete their own post, follow another author, open
 * the author's zone or a topic, and view a picture. setUp opens the feed and waits until the row
 * for OTHERS is there. Rows are looked up again through Circle.row after each action instead of
 * being kept, and the server's lists ("praises", "follows", "moments") are read through Run.read
 * to confirm each effect.
 */
package com.teltavia.friendcirclecomponent.rcprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.customview.FindTopNameAndContentView;
import com.teltavia.friendcirclecomponent.friendcircledetail.FriendCircleDetailActivity;
import com.teltavia.friendcirclecomponent.myzone.MyZoneActivity;
import com.teltavia.friendcirclecomponent.topicdetail.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BeibeiServer;

/** What a reader does with a post in the feed: praise, comment, delete, follow, open. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTextRcItemProviderTest extends Run {

    /**
     * OTHERS is a post by another user, so its row has a follow button and no delete. MINE belongs
     * to the account that Circle.PHONE signs into and shows the reverse, as the assertions in
     * deleteOwnPostAndFollowAnotherAuthor check.
     */
    private static final String OTHERS = "周末去了金刚碑古镇，老街很有味道。";
    private static final String MINE = "北温泉边的步道修好了，晚上散步很舒服。";

    private BeibeiServer server;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        list = Circle.list(Circle.open(server).getWindow().getDecorView());
        assertTrue(Run.until(() -> Circle.row(list, OTHERS) != null));
    }

    /**
     * Signs in through LoginActivity, then refreshes the list so the rows are rebuilt for the
     * signed-in account, and only then looks the row up.
     */
    private View signedInRow(String text) {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        Circle.refresh(list);
        return Circle.row(list, text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void praiseAndTakeItBack() {
        // Praising toggles: the first tap takes the count from "0" to "1" and adds one server
        // praise, and the second tap takes both back to 0.
        assertEquals("0", text(signedInRow(OTHERS), R.id.praisedCountTv));
        Run.tap(Circle.row(list, OTHERS).findViewById(R.id.praisedContainer));
        assertTrue(Run.until(() -> "1".equals(text(Circle.row(list, OTHERS), R.id.praisedCountTv))));
        assertEquals(1, (int) Run.read(() -> server.list("praises").size()));

        Run.tap(Circle.row(list, OTHERS).findViewById(R.id.praisedContainer));
        assertTrue(Run.until(() -> "0".equals(text(Circle.row(list, OTHERS), R.id.praisedCountTv))));
        assertEquals(0, (int) Run.read(() -> server.list("praises").size()));
    }

    @Test
    public void openThePostAndCommentOnIt() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        Run.tap(Circle.row(list, OTHERS).findViewById(R.id.tvTopicContent));
        Intent opened = Run.started();
        assertEquals(FriendCircleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping the content opens the detail screen with tieZiId "903", the id under which the
        // server knows OTHERS.
        assertEquals("903", opened.getStringExtra("tieZiId"));
        Activity detail = Run.start(FriendCircleDetailActivity.class, opened);
        RecyclerView post = Circle.list(detail.getWindow().getDecorView());
        assertTrue(Run.until(() -> Circle.row(post, OTHERS) != null));

        Run.tap(Circle.row(post, OTHERS).findViewById(R.id.ivTopicComment));
        // The comment icon opens a popup menu, which Robolectric's getLatestPopupWindow returns as
        // the last popup shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Run.tap(menu, "评论");
        View box = Run.dialog();
        ((EditText) find(box, EditText.class)).setText("真美！");
        Run.tap(box, "发送");
        // A new comment shows as its own row, "<author>：<text>", here "江边晨跑：真美！", and the post's
        // comment count becomes "1".
        assertTrue(Run.until(() -> Circle.row(post, "江边晨跑：真美！") != null));
        assertEquals("1", text(Circle.row(post, OTHERS), R.id.commentCountTv));
    }

    @Test
    public void deleteOwnPostAndFollowAnotherAuthor() {
        View mine = signedInRow(MINE);
        // The own post has no follow button, and the other author's post has no delete button.
        assertNull(Run.byId(mine, "ivFindFollow"));
        View others = Circle.row(list, OTHERS);
        assertNull(Run.byId(others, "tvTopicDel"));

        Run.tap(Circle.row(list, OTHERS).findViewById(R.id.ivFindFollow));
        assertTrue(Run.until(() -> server.list("follows").size() == 1));
        JsonElement follow = Run.read(() -> server.list("follows").get(0));
        // Following the author of OTHERS stores one follow with followUserId "u2".
        assertEquals("u2", follow.getAsJsonObject().get("followUserId").getAsString());

        Run.tap(Circle.row(list, MINE), "删除");
        assertEquals("是否删除消息", ((TextView) Run.dialog().findViewById(R.id.tvNewsNoteTitle)).getText().toString());
        Run.tap(Run.dialog(), "确定");
        assertTrue(Run.until(() -> Circle.row(list, MINE) == null));
        // Checks that the id "902" of MINE is gone from the server's moments JSON: if "902" were
        // still there, the ternary would give "" and assertNull would fail.
        assertNull(Run.read(() -> server.data.getAsJsonArray("moments").toString()).contains("\"902\"") ? "" : null);
    }

    @Test
    public void authorAndTopicOpenTheirPagesAndFollowingNeedsSignIn() {
        View row = Circle.row(list, OTHERS);
        Run.tap(row.findViewById(R.id.iv_headPic));
        Intent zone = Run.started();
        assertEquals(MyZoneActivity.class.getName(), zone.getComponent().getClassName());
        // The avatar opens MyZoneActivity with zoneparams set to the author's id, "u2".
        assertEquals("u2", zone.getStringExtra("zoneparams"));

        // Topic names are ClickableSpans inside the first child TextView of
        // FindTopNameAndContentView, so the test calls the span's onClick directly instead of
        // tapping the view.
        TextView topics = (TextView) ((FindTopNameAndContentView) row.findViewById(R.id.fdzvTopicContent)).getChildAt(0);
        ClickableSpan[] spans = ((Spanned) topics.getText()).getSpans(0, topics.length(), ClickableSpan.class);
        spans[0].onClick(topics);
        // Runs the tasks queued on the main looper, so any work posted by the span click has
        // happened before the started Intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent topic = Run.started();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The first topic of OTHERS leads to topic "32", the same id the topic block gives
        // "周末去哪儿".
        assertEquals("32", topic.getStringExtra("topicId"));

        Run.tap(row.findViewById(R.id.ivFindFollow));
        // Signed out, the follow button leads to LoginActivity and stores no follow.
        assertEquals(LoginActivity.class.getName(), Run.started().getComponent().getClassName());
        assertEquals(0, (int) Run.read(() -> server.list("follows").size()));
    }

    @Test
    public void aPictureOfAPostOpensFullScreenWithItsCaption() throws Exception {
        RecyclerView pictures = Circle.row(list, "缙云山的云海，早起值了！").findViewById(R.id.gvFindmoreimage);
        // Taps the second picture (index 1). The viewer must show its caption "山顶的观景台" and not the
        // first picture's caption "日出时的云海", so the viewer opens at the tapped picture.
        Run.tap(pictures.getChildAt(1));
        Activity viewer = Run.follow();
        assertTrue(Run.texts(Run.root(viewer)).stream().anyMatch(t -> t.contains("山顶的观景台")));
        assertFalse(Run.texts(Run.root(viewer)).stream().anyMatch(t -> t.contains("日出时的云海")));
    }

    /**
     * Depth-first search that returns root itself when it matches, otherwise the first match in
     * child order, and null when no view of the type exists.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
