package com.teltavia.beibei;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.beibei.fragement.F1_firstf_new;

import java.util.ArrayList;
import java.util.List;

import server.BeibeiServer;

/** The home tab as the news-column tests see it: its column tabs and the page shown. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** The page of the column the home tab shows now. */
    public static Fragment page() {
        F1_firstf_new home = F1_firstf_new.instance;
        return ((FragmentPagerAdapter) home.mViewPager.getAdapter()).getItem(home.mViewPager.getCurrentItem());
    }

    /** The view of the column page the home tab shows now. */
    public static View pageView() {
        return page().getView();
    }

    /** The titles the tabs show, in order. */
    public static List<String> tabs(View root) {
        TabLayout tabs = (TabLayout) Run.byId(root, "id_scrollview");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            titles.add(custom != null ? Run.texts(custom).get(0) : String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The server's record of a user. */
    public static JsonObject user(BeibeiServer server, String userId) {
        synchronized (server) {
            for (JsonElement element : server.list("users")) {
                if (userId.equals(element.getAsJsonObject().get("userId").getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no user " + userId);
    }

    /** The children of a view group, for rows built of several views. */
    public static View child(View view, int index) {
        return ((ViewGroup) view).getChildAt(index);
    }
}
