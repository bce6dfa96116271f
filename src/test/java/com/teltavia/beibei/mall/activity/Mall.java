package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;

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
        Run.touch(service, "便民");
        Run.touch(service, "积分商城");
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
