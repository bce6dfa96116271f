/*
 * Hosts two child fragments in fl_shoot_page, each added once under its tag and afterwards only
 * hidden or shown, so a tab keeps its state when the user switches away. The chosen tab is saved
 * under the "isMyShoot" preference on every switch and restored in onViewCreated. Results
 * delivered to this fragment are passed on to whichever child pages exist.
 */
package com.teltavia.beibei.fragement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.util.SPreferencesmyy;

/**
 * 随手拍 / 讨论区 (template FORUM_PLF): two tabs, 拍摄广场 (everyone's posts, ShootFragment) and
 * 我的拍摄 (the user's own, MyShootFragment). The last tab chosen is kept under "isMyShoot", the
 * key the home header's own square/mine switch uses.
 */
public class HomePagerReadilyShootFragement extends BaseFragement {

    /**
     * select and onActivityResult find the child pages by these tags. Child fragments the manager
     * restores keep their tags, so they are found again instead of being added a second time.
     */
    private static final String TAG_SQUARE = "shootSquare";
    private static final String TAG_MINE = "shootMine";

    private TextView mTabSquare;
    private TextView mTabMine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_readily_shoot_fragment, container, false);
        mTabSquare = (TextView) view.findViewById(R.id.tv_shoot_square);
        mTabMine = (TextView) view.findViewById(R.id.tv_shoot_mine);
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
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs here rather than in onCreateView's caller because select needs the tab views.
        // The stored flag defaults to false, which selects the square tab.
        select((Boolean) SPreferencesmyy.getData(getActivity(), "isMyShoot", false));
    }

    private void select(boolean mine) {
        // The flag is rewritten on every call, including the restore call, which writes back the
        // value it just read.
        SPreferencesmyy.setData(getActivity(), "isMyShoot", mine);
        mTabSquare.setSelected(!mine);
        mTabMine.setSelected(mine);
        // The selected tab is shown in green and the other in grey.
        mTabSquare.setTextColor(Color.parseColor(mine ? "#666666" : "#23977e"));
        mTabMine.setTextColor(Color.parseColor(mine ? "#23977e" : "#666666"));

        // Hiding one page and adding or showing the other happen in a single transaction, so they
        // take effect together.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment square = getChildFragmentManager().findFragmentByTag(TAG_SQUARE);
        Fragment own = getChildFragmentManager().findFragmentByTag(TAG_MINE);
        // For example, the first tap on the mine tab hides the square page and adds a new
        // MyShootFragment under TAG_MINE; a later tap on the same tab finds that page and shows
        // it.
        if (mine) {
            if (square != null) {
                transaction.hide(square);
            }
            if (own == null) {
                transaction.add(R.id.fl_shoot_page, new MyShootFragment(), TAG_MINE);
            } else {
                // The cast holds because the only fragment ever added under TAG_MINE is a
                // MyShootFragment.
                transaction.show(own);
                // A sign-in or a post since the list was loaded changes what it holds.
                ((MyShootFragment) own).refreshShootList();
            }
        } else {
            if (own != null) {
                transaction.hide(own);
            }
            if (square == null) {
                transaction.add(R.id.fl_shoot_page, new ShootFragment(), TAG_SQUARE);
            } else {
                // The square page is shown again as it was, without being reloaded.
                transaction.show(square);
            }
        }
        // commitAllowingStateLoss lets a switch run even after the host has saved its state; such
        // a switch can be lost if the host is later restored.
        transaction.commitAllowingStateLoss();
    }

    /** Hands a result the host received on to both tabs (posting, login, detail screens). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detached fragment has no child manager to ask, and calling getChildFragmentManager
        // would throw.
        if (!isAdded()) {
            return;
        }
        // Both pages receive every result, including the hidden one; a page that has not been
        // added yet is skipped.
        for (String tag : new String[]{TAG_SQUARE, TAG_MINE}) {
            Fragment page = getChildFragmentManager().findFragmentByTag(tag);
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
