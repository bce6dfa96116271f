package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;

/** The mall as a user reaches it from the start. */
final class Mall {

    private Mall() {
    }

    /** The main screen's "+" pop-out: 便民服务, its 便民 page, the 积分商城 entry. */
    static Activity open() throws ClassNotFoundException {
        Activity main = Run.main();
        main.findViewById(R.id.themeHomeBottomCenterImg).performClick();
        main.findViewById(R.id.themeHomeBottomCenterPopImg2).performClick();
        View service = Run.follow().getWindow().getDecorView();
        Run.tap(service, "便民");
        Run.tap(service, "积分商城");
        Activity mall = Run.follow();
        assertEquals(MallMainActivity.class, mall.getClass());
        return mall;
    }

    /** Signs the user in: 积分明细 asks for it first. Answers the (finished) sign-in screen. */
    static Activity signIn(Activity mall) throws ClassNotFoundException {
        mall.findViewById(R.id.mall_main_integral).performClick();
        Activity login = Run.follow();
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        return login;
    }
}
