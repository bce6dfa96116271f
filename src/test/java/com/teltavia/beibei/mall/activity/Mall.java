package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;

/** The mall as a user reaches it from the start. */
final class Mall {

    private Mall() {
    }

    /** The main screen's "+" pop-out, its 积分商城 item. */
    static Activity open() throws ClassNotFoundException {
        Activity main = Run.main();
        main.findViewById(R.id.themeHomeBottomCenterImg).performClick();
        main.findViewById(R.id.themeHomeBottomCenterPopImg3).performClick();
        Activity mall = Run.follow();
        assertEquals(MallMainActivity.class, mall.getClass());
        return mall;
    }

    /** Signs the user in: 积分明细 asks for it first. */
    static void signIn(Activity mall) throws ClassNotFoundException {
        mall.findViewById(R.id.mall_main_integral).performClick();
        Run.signIn("13800000001", "beibei123");
    }
}
