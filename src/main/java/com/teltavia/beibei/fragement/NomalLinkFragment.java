/*
 * Hosts one web-view child fragment, tagged "web" in R.id.nomal_link_content, built from the url
 * and template code kept in the arguments. Back presses are passed to that child, and its answer
 * says whether the press was used.
 */
package com.teltavia.beibei.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.webview.controller.X5Fragment;
import com.teltavia.beibei.webview.model.IntentManager;

/**
 * A link column (NOMAL_LINK, P_NOMAL_LINK, 网上办事): the column's web page, shown by the web
 * view fragment hosted inside this one.
 */
public class NomalLinkFragment extends BaseFragement {

    private static final String ARG_URL = "columnsUrl";
    private static final String ARG_TEMPLET = "templetCode";

    public NomalLinkFragment() {
    }

    /**
     * The url and template go into the arguments, not fields, because the system recreates
     * fragments with the empty constructor and gives them back their saved arguments.
     */
    public NomalLinkFragment(String url, String templetCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_TEMPLET, templetCode);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomal_link, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag lookup comes first because after a configuration change the child manager
        // restores the earlier web fragment. Adding a second one would stack two pages in the
        // container.
        Fragment web = getChildFragmentManager().findFragmentByTag("web");
        if (web == null) {
            // Without arguments, as when the empty constructor is used directly, the web fragment
            // gets empty url and template strings rather than null.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            web = IntentManager.getX5Fragment(args.getString(ARG_URL, ""), args.getString(ARG_TEMPLET, ""));
            getChildFragmentManager().beginTransaction().add(R.id.nomal_link_content, web, "web").commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, meaning not handled, when no web fragment is attached yet or it isn't an
        // X5Fragment, so the host handles back itself.
        Fragment web = getChildFragmentManager().findFragmentByTag("web");
        if (web instanceof X5Fragment) {
            return ((X5Fragment) web).onBackPressed();
        }
        return false;
    }
}
