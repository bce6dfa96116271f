package com.teltavia.beibei.fragement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.BindThirdAccountActivity;
import com.teltavia.beibei.activity.InviteFriendsActivity;
import com.teltavia.beibei.activity.MyReadilyShootActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.firstpage.MyCollectionActivity;
import com.teltavia.beibei.activity.firstpage.MyCommentActivity;
import com.teltavia.beibei.activity.firstpage.MyPraisedActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.mall.activity.MallMainActivity;
import com.teltavia.beibei.util.GlideUtils;

/**
 * 我的 (the user centre): the signed-in user's avatar, name and phone, or a sign-in prompt, and
 * the entries to the user's own pages. Entries that need an account send a signed-out user to
 * sign in first. The header is refreshed whenever the page comes back.
 */
public class UserCenterFragment extends BaseFragement {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mPhone;
    private TextView mLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setBackgroundColor(Color.parseColor("#f5f5f5"));
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(page);

        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.parseColor("#23977e"));
        header.setPadding(dp(16), dp(28), dp(16), dp(28));
        mAvatar = new ImageView(getActivity());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatar.setBackgroundColor(Color.parseColor("#66ffffff"));
        header.addView(mAvatar, new LinearLayout.LayoutParams(dp(64), dp(64)));
        LinearLayout names = new LinearLayout(getActivity());
        names.setOrientation(LinearLayout.VERTICAL);
        names.setPadding(dp(14), 0, 0, 0);
        mName = text(18, Color.WHITE);
        mName.setTypeface(Typeface.DEFAULT_BOLD);
        names.addView(mName);
        mPhone = text(13, Color.parseColor("#ddffffff"));
        names.addView(mPhone);
        header.addView(names);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        page.addView(header);

        addEntry(page, "我的评论", MyCommentActivity.class, true);
        addEntry(page, "我的收藏", MyCollectionActivity.class, true);
        addEntry(page, "我的赞", MyPraisedActivity.class, true);
        addEntry(page, "我的随手拍", MyReadilyShootActivity.class, true);
        addEntry(page, "积分商城", MallMainActivity.class, false);
        addEntry(page, "邀请好友", InviteFriendsActivity.class, true);
        addEntry(page, "绑定手机", BindThirdAccountActivity.class, true);

        mLogout = text(16, Color.parseColor("#e64340"));
        mLogout.setText("退出登录");
        mLogout.setGravity(Gravity.CENTER);
        mLogout.setBackgroundColor(Color.WHITE);
        mLogout.setPadding(0, dp(14), 0, dp(14));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(20);
        page.addView(mLogout, lp);
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        showUser();
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void addEntry(LinearLayout page, String label, final Class<?> target, final boolean needLogin) {
        TextView entry = text(16, Color.parseColor("#333333"));
        entry.setText(label + "  ›");
        entry.setBackgroundColor(Color.WHITE);
        entry.setPadding(dp(16), dp(14), dp(16), dp(14));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 1;
        page.addView(entry, lp);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogin && !isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), target));
                }
            }
        });
    }

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(Configs.getUserToken());
    }

    private void showUser() {
        if (mName == null || getActivity() == null) {
            return;
        }
        UserClass user = Configs.getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            mName.setText(TextUtils.isEmpty(user.getNickname()) ? "已登录" : user.getNickname());
            mPhone.setText(TextUtils.isEmpty(user.getTelephone()) ? "未绑定手机" : user.getTelephone());
            GlideUtils.loadImage(getActivity(), user.getImg_url(), mAvatar);
            mLogout.setVisibility(View.VISIBLE);
        } else {
            mName.setText("点击登录");
            mPhone.setText("登录后查看我的评论、随手拍");
            mAvatar.setImageDrawable(null);
            mLogout.setVisibility(View.GONE);
        }
    }

    /** Clears the account from the stored user; the device session stays. */
    private void logout() {
        UserClass user = Configs.getUserInfo();
        if (user == null) {
            return;
        }
        user.setId(1);
        user.setToken("");
        user.setIs_login(0);
        user.setUserId("");
        user.setNickname("");
        user.setImg_url("");
        user.setTelephone("");
        user.setUnionId("");
        new UserDao(getActivity()).update(user);
        showToast("已退出登录");
        showUser();
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(getActivity());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
