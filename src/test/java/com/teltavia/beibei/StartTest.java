package com.teltavia.beibei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.activity.welcome.WelcomeActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dataclass.AppClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeibeiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher opens the splash; a new user agrees to the privacy policy; the start
 * answer (initStart.html) fills the tables and the countdown hands over to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void firstStartGoesFromSplashThroughConsentToTheMainScreen() throws Exception {
        Activity welcome = Run.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(Run.until(() -> Run.dialog() != null));
        Run.tap(Run.dialog(), "同意");
        // The consent is stored and the share service started.
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.KET_AGREE_PRIVACY, false));
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.KET_LOCATION, false));
        assertTrue(UMConfigure.isInit());

        // The countdown runs from the splash's showTime in the answer (3 s in the seed data).
        View splash = welcome.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(splash, "跳过  2s") != null));
        assertEquals("3", SPreferencesmyy.getData(welcome, "showTime", ""));
        assertTrue(Run.until(() -> Run.find(splash, "跳过  1s") != null));
        assertTrue(Run.until(welcome::isFinishing));

        AppClass app = (AppClass) DatabaseHelper.getHelper(welcome).getDao(AppClass.class).queryForId(1);
        assertEquals(3, app.getColVersionNo());
        assertTrue(app.getLoadImageUrl().endsWith("img/splash_ad_full.png"));
        assertTrue(app.getLoadLinkUrl().endsWith("h5/news/detail.html?id=101"));
        List<String> menu = new ArrayList<>();
        for (MenuClass row : new MenuDao(welcome).queryForAll()) {
            menu.add(row.name);
        }
        assertEquals(Arrays.asList("首页", "问政", "服务", "我的", "发布"), menu);
        assertEquals((long) Run.read(() -> server.list("columns").size()),
                DatabaseHelper.getHelper(welcome).getDao(GetColumnRequestDataClass.ColumnsInfo.class).countOf());

        Activity main = Run.follow();
        assertEquals(MainActicityBottomMenu.class, main.getClass());
        // The column tabs come from the start request's answer (initStart.html).
        assertTrue(Run.until(() -> Run.find(main.getWindow().getDecorView(), "要闻") != null));
    }
}
