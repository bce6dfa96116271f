/*
 * Builds the page on each view creation: the header, seven entries through addEntry, and the
 * logout button. showUser fills the header from Configs.getUserInfo. It runs after creation, on
 * resume, and when the fragment is shown again, because hide and show transactions don't trigger
 * onResume. Entry access and the header tap judge sign-in by the token from Configs.getUserToken.
 * logout blanks the account fields of the stored user, writes it through UserDao and redraws.
 */
package com.teltavia.beibei.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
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

    /**
     * These views are bound in onCreateView and are null before it, which is why showUser tests
     * mName first.
     */
    private ImageView mAvatar;
    private TextView mName;
    private TextView mPhone;
    private TextView mLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_user_center, container, false);
        mAvatar = (ImageView) page.findViewById(R.id.iv_user_center_avatar);
        mName = (TextView) page.findViewById(R.id.tv_user_center_name);
        mPhone = (TextView) page.findViewById(R.id.tv_user_center_phone);
        mLogout = (TextView) page.findViewById(R.id.tv_user_center_logout);
        // A header tap does something only when signed out. For a signed-in user the tap is
        // ignored.
        page.findViewById(R.id.ll_user_center_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        addEntry(page, R.id.tv_user_center_comment, MyCommentActivity.class, true);
        addEntry(page, R.id.tv_user_center_collection, MyCollectionActivity.class, true);
        addEntry(page, R.id.tv_user_center_praised, MyPraisedActivity.class, true);
        addEntry(page, R.id.tv_user_center_shoot, MyReadilyShootActivity.class, true);
        // The mall is the one entry with needLogin false, so it opens even for a signed-out user.
        addEntry(page, R.id.tv_user_center_mall, MallMainActivity.class, false);
        addEntry(page, R.id.tv_user_center_invite, InviteFriendsActivity.class, true);
        addEntry(page, R.id.tv_user_center_bind, BindThirdAccountActivity.class, true);

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        // Fills the header at once. onResume calls showUser again right after, which is harmless
        // because it only sets views.
        showUser();
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * onHiddenChanged covers tab switches done by hiding and showing, where onResume isn't called.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /**
     * The sign-in check runs at click time, not at binding. After signing in, the same entry opens
     * its target without the page being rebuilt.
     */
    private void addEntry(View page, int id, final Class<?> target, final boolean needLogin) {
        page.findViewById(id).setOnClickListener(new View.OnClickListener() {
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

    /**
     * A null or empty token counts as signed out, since TextUtils.isEmpty treats null as empty.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(Configs.getUserToken());
    }

    private void showUser() {
        // Skips the redraw before the views exist or while the fragment has no activity, such as
        // during detachment.
        if (mName == null || getActivity() == null) {
            return;
        }
        UserClass user = Configs.getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            // Placeholders stand in for a missing nickname ("已登录") or phone ("未绑定手机"). This branch
            // is taken only when the stored user has a non-empty token.
            mName.setText(TextUtils.isEmpty(user.getNickname()) ? "已登录" : user.getNickname());
            mPhone.setText(TextUtils.isEmpty(user.getTelephone()) ? "未绑定手机" : user.getTelephone());
            GlideUtils.loadImage(getActivity(), user.getImg_url(), mAvatar);
            mLogout.setVisibility(View.VISIBLE);
        } else {
            // Signed-out state: the sign-in prompt, no avatar, and the logout button hidden.
            mName.setText("点击登录");
            mPhone.setText("登录后查看我的评论、随手拍");
            mAvatar.setImageDrawable(null);
            mLogout.setVisibility(View.GONE);
        }
    }

    /** Clears the account from the stored user; the device session stays. */
    private void logout() {
        UserClass user = Configs.getUserInfo();
        // With no stored user there is nothing to clear, and no toast is shown.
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
        // The blanked record is written back as an update, not deleted. showUser then redraws the
        // header from Configs.getUserInfo.
        new UserDao(getActivity()).update(user);
        showToast("已退出登录");
        showUser();
    }
}
