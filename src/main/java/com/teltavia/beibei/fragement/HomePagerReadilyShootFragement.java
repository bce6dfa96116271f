package com.teltavia.beibei.fragement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.util.SPreferencesmyy;

/**
 * 随手拍 / 讨论区 (template FORUM_PLF): two tabs, 拍摄广场 (everyone's posts, ShootFragment) and
 * 我的拍摄 (the user's own, MyShootFragment). The last tab chosen is kept under "isMyShoot", the
 * key the home header's own square/mine switch uses.
 */
public class HomePagerReadilyShootFragement extends BaseFragement {

    private static final String TAG_SQUARE = "shootSquare";
    private static final String TAG_MINE = "shootMine";

    /** One id for the page container over the fragment's life, so the tabs find it again. */
    private final int mContainerId = View.generateViewId();
    private TextView mTabSquare;
    private TextView mTabMine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout tabs = new LinearLayout(getActivity());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        mTabSquare = tab("拍摄广场");
        mTabMine = tab("我的拍摄");
        tabs.addView(mTabSquare, new LinearLayout.LayoutParams(0, dp(44), 1));
        tabs.addView(mTabMine, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout pages = new FrameLayout(getActivity());
        pages.setId(mContainerId);
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTabSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(false);
            }
        });
        mTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(true);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        select((Boolean) SPreferencesmyy.getData(getActivity(), "isMyShoot", false));
    }

    private void select(boolean mine) {
        SPreferencesmyy.setData(getActivity(), "isMyShoot", mine);
        mTabSquare.setSelected(!mine);
        mTabMine.setSelected(mine);
        mTabSquare.setTextColor(Color.parseColor(mine ? "#666666" : "#23977e"));
        mTabMine.setTextColor(Color.parseColor(mine ? "#23977e" : "#666666"));

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment square = getChildFragmentManager().findFragmentByTag(TAG_SQUARE);
        Fragment own = getChildFragmentManager().findFragmentByTag(TAG_MINE);
        if (mine) {
            if (square != null) {
                transaction.hide(square);
            }
            if (own == null) {
                transaction.add(mContainerId, new MyShootFragment(), TAG_MINE);
            } else {
                transaction.show(own);
            }
        } else {
            if (own != null) {
                transaction.hide(own);
            }
            if (square == null) {
                transaction.add(mContainerId, new ShootFragment(), TAG_SQUARE);
            } else {
                transaction.show(square);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** Hands a result the host received on to both tabs (posting, login, detail screens). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) {
            return;
        }
        for (String tag : new String[]{TAG_SQUARE, TAG_MINE}) {
            Fragment page = getChildFragmentManager().findFragmentByTag(tag);
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private TextView tab(String text) {
        TextView tab = new TextView(getActivity());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tab;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
