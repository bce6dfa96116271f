/*
 * Walks from a moment's detail to its author's zone and on to the follow list, then fills and
 * clears the new-messages list against the stub server. The follow list's rows and buttons are
 * checked only by the 关注 text and the toast its button shows. For the messages the test first
 * appends moment 918 to the server's list so the moment a row opens has content to load.
 */
package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.Community;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeibeiServer;

/**
 * The follow list (opened from a zone's 关注) and the new-messages list (no screen of the
 * app opens it). The follow list shows placeholder rows: the app loads no data there.
 */
@RunWith(RobolectricTestRunner.class)
public class FansAndMessagesTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void aZoneOpensItsFollowList() throws Exception {
        Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U1, Community.PASSWORD));
        String clouds = Community.momentId(server, "缙云山的云海，早起值了！");
        Community.shell().gotoFriendCircleDetail("{\"id\":\"" + clouds + "\"}", 0);
        Activity detail = Run.follow();
        // The author's head picture in the detail opens his zone.
        detail.findViewById(R.id.iv_headPic).performClick();
        Activity zone = Run.follow();

        Run.tap(zone.getWindow().getDecorView(), "关注");
        Activity follows = Run.follow();
        assertEquals(FansListActivity.class, follows.getClass());
        assertEquals("关注列表", follows.getTitle().toString());
        ListView rows = follows.findViewById(R.id.xlvFansList);
        // The rows carry 关注 from the placeholder rows, with no server data.
        assertTrue(Run.rows(rows).toString().contains("关注"));
        Run.tap(follows.getWindow().getDecorView(), "关注");
        // A row's follow button only shows a toast.
        assertEquals("关注按钮", Community.toast());
    }

    @Test
    public void aMessageOpensItsMomentAndTheListCanBeCleared() throws Exception {
        // Every row opens moment 918 (the id the list holds); the seed has no moment of that id.
        JsonObject seed = new JsonObject();
        seed.addProperty("id", "918");
        seed.addProperty("userId", "u1");
        seed.addProperty("content", "新开的社区食堂味道不错。");
        seed.addProperty("createTime", "2025-06-12 12:05:00");
        // Appended to the server's live moments list, so the detail opened from a message finds
        // moment 918.
        server.list("moments").add(seed);
        Activity main = Run.main();
        main.startActivity(new Intent(main, NewMessageListActivity.class));
        Activity messages = Run.follow();
        ListView list = messages.findViewById(R.id.xlvNewMessage);
        // The adapter counts two items beyond the six messages.
        assertEquals(6, list.getAdapter().getCount() - 2);

        // Position 1 holds the first message, which opens MomentsDetailActivity for moment 918.
        list.getAdapter().getView(1, null, list).performClick();
        Activity moment = Run.follow();
        assertEquals(MomentsDetailActivity.class, moment.getClass());
        assertTrue(Run.until(() -> Run.find(moment.getWindow().getDecorView(), "新开的社区食堂味道不错。") != null));

        // Clearing asks for confirmation before the toast.
        messages.findViewById(R.id.tvCommonRight).performClick();
        Run.tap(Run.dialog(), "确定");
        assertEquals("已清空所有最新消息", Community.toast());
    }
}
