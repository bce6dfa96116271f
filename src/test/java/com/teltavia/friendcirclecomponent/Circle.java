package com.teltavia.friendcirclecomponent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;

import server.BeibeiServer;

/** How the friend-circle tests reach the circle and act in it as a user does. */
public final class Circle {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "beibei123";

    private Circle() {
    }

    /** From the start: main screen, "+", 圈子; answers the circle's screen. */
    public static FindActivity open(BeibeiServer server) throws Exception {
        Activity main = Run.main();
        main.findViewById(com.teltavia.beibei.R.id.themeHomeBottomCenterImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.teltavia.beibei.R.id.themeHomeBottomCenterPopImg3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (FindActivity) Run.follow();
    }

    /**
     * The list of posts in the tree; in a pager of lists, the one of the page shown (the pager
     * lays its pages side by side and moves between them while drawing).
     */
    public static RecyclerView list(View root) {
        View pager = root.findViewById(R.id.mainVp);
        if (pager instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager viewPager = (android.support.v4.view.ViewPager) pager;
            android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) viewPager.getAdapter())
                    .getItem(viewPager.getCurrentItem());
            if (page.getView() != null) {
                return page.getView().findViewById(R.id.mainRc);
            }
        }
        List<View> lists = new ArrayList<>();
        collect(root, lists);
        return lists.isEmpty() ? null : (RecyclerView) lists.get(0);
    }

    private static void collect(View view, List<View> lists) {
        if (view.getId() == R.id.mainRc && view instanceof RecyclerView) {
            lists.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lists);
            }
        }
    }

    /**
     * The row of the list showing the text, scrolled into view from the top as a finger would
     * (the list lays out only the rows on screen); null when no row shows it.
     */
    public static View row(RecyclerView list, String text) {
        top(list);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Run.find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            if (!down(list)) {
                return null;
            }
        }
    }

    /** The texts of all the list's rows in order, scrolled through from the top. */
    public static List<String> rows(RecyclerView list) {
        java.util.TreeMap<Integer, List<String>> rows = new java.util.TreeMap<>();
        top(list);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                rows.put(list.getChildAdapterPosition(child), Run.texts(child));
            }
        } while (down(list));
        List<String> texts = new ArrayList<>();
        for (List<String> row : rows.values()) {
            texts.addAll(row);
        }
        return texts;
    }

    private static void top(RecyclerView list) {
        list.scrollToPosition(0);
        Run.until(() -> !list.isLayoutRequested());
    }

    /**
     * Moves the list up by half its height, as a finger does, and waits for the page a list
     * loads at its end; false at its end.
     */
    private static boolean down(RecyclerView list) {
        if (!list.canScrollVertically(1)) {
            return false;
        }
        list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        Run.until(() -> !list.isLayoutRequested() && !(list.getParent() instanceof SmartRefreshLayout
                && ((SmartRefreshLayout) list.getParent()).isLoading()));
        return true;
    }

    /** Pulls the list down to reload it, as a finger does, and waits for the answer. */
    public static void refresh(RecyclerView list) {
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        // a load still running finishes first
        Run.until(() -> layout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        final boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        list.getAdapter().registerAdapterDataObserver(observer);
        try {
            if (!layout.autoRefresh() || !Run.until(() -> changed[0] && !layout.isRefreshing())) {
                throw new AssertionError("the list didn't reload");
            }
        } finally {
            list.getAdapter().unregisterAdapterDataObserver(observer);
        }
    }

    /** Waits until the tree shows the text. */
    public static boolean shows(View root, String text) {
        return Run.until(() -> Run.find(root, text) != null);
    }

    /** Lays the window out again, as a frame would. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
