/*
 * Keeps one shared instance that shows a prompt dialog on the current top activity, which outside
 * taps and keys cannot close. Type 1 clears the stored login fields of the saved user and offers a
 * button that opens LoginActivity; type 2 offers a button that opens ForgetPasswordActivity. The
 * title, message and button text are stored in fields before the dialog is built, and the bind
 * listener reads them from there. isShowing stops a second dialog from being built until disMiss
 * resets it, so every shown dialog needs a matching disMiss call.
 */
package com.teltavia.beibei.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.ForgetPasswordActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.UserClass;

public class SingletonDialogJava {

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static SingletonDialogJava mSingletonDialogJava;
    private String infoTitle = "";
    private String infoContent = "";
    private String infoClick = "";
    private TDialog dialog;
    /**
     * Set true when a dialog is shown and false only by disMiss.
     */
    public boolean isShowing;
    private UserClass userClass;
    private int mType;//1是登陆过期   2是密码强度不够
    /**
     * Holds the last intent started from the dialog button.
     */
    private Intent intent = null;

    private SingletonDialogJava() {

    }

    public static SingletonDialogJava getInstance() {
        synchronized (SingletonDialogJava.class) {
            if (mSingletonDialogJava == null) {
                mSingletonDialogJava = new SingletonDialogJava();
            }
        }
        return mSingletonDialogJava;
    }

    /**
     * A type other than 1 or 2 keeps the texts from the previous call, or empty strings on the
     * first call, and its button click does nothing.
     */
    public void showDialog(int type) {
        synchronized (SingletonDialogJava.class) {
            userClass = Configs.getUserInfo();
            // The top activity must be a BaseActivity, because the builder below casts it to reach
            // its fragment manager.
            final Activity topActivity = ActivityUtils.getTopActivity();
            mType = type;

            /*设置提示语*/
            if (type == 1) {
                // create() builds styled text, but toString() keeps only the characters, so the
                // dialog receives a plain string.
                infoTitle = new SpanUtils().append("温馨提示").setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                        .setFontSize(16, true).create().toString();
                infoContent = new SpanUtils().append("您的账号登录已过期或已在其他地方登录，请重新登录")
                        .setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                        .setFontSize(16, true).create().toString();
                infoClick = "立即登录";

                //token过期时清空用户信息
                userClass.token = "";
                userClass.nickname = "";
                userClass.is_login = 0;
                userClass.telephone = "";

                // Writes the cleared fields back through UserDao so the stored user is logged out,
                // not just the in-memory copy.
                UserDao userDao = new UserDao(topActivity);
                userDao.update(userClass);

            } else if (type == 2) {
                infoTitle = new SpanUtils().append("温馨提示").setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                        .setFontSize(16, true).create().toString();
                infoContent = new SpanUtils().append("检测到您的密码强度过低，为了保证您的账户安全，您需要重新设置6-20位包含字母和数字的密码。")
                        .setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                        .setFontSize(16, true).create().toString();
                infoClick = "立即修改";

            }

            // The fields above are already updated, and type 1 has already cleared the user, even
            // when a dialog is open and nothing new is shown.
            if (isShowing) {
                return;
            }
            dialog = new TDialog.Builder(((BaseActivity) topActivity).getSupportFragmentManager())
                    .setLayoutRes(R.layout.item_deltopic_note)
                    .setScreenWidthAspect(topActivity, 0.96f)
                    .setGravity(Gravity.CENTER)
                    .setCancelableOutside(false)
                    .setDialogAnimationRes(R.style.dialog_fragment_bottom_anim)
                    .addOnClickListener(R.id.tvNewsNoteOk)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        // Consumes every key event, not only back, so no key can close the dialog.
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // 禁止点击返回键
                            return true;
                        }
                    })
                    .setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BindViewHolder viewHolder) {
                            viewHolder.setTextColor(R.id.tvNewsNoteOk, topActivity.getResources().getColor((R.color.all_c6)));
                            viewHolder.setTextColor(R.id.tvNewsNoteCancel, topActivity.getResources().getColor((R.color.all_c6)));
                            viewHolder.setText(R.id.tvRedHint, SingletonDialogJava.this.infoContent);
                            viewHolder.setText(R.id.tvNewsNoteTitle, SingletonDialogJava.this.infoTitle);
                            viewHolder.setText(R.id.tvNewsNoteOk, SingletonDialogJava.this.infoClick);
                            // Only the confirm button is left visible.
                            viewHolder.setVisibility(R.id.tvNewsNoteCancel, View.GONE);

                        }

                    })
                    .setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                            // Keeps the clicked dialog so disMiss acts on that instance.
                            dialog = tDialog;
                            switch (view.getId()) {
                                case R.id.tvNewsNoteOk:
                                {
                                    switch (mType) {
                                        case 1: {
                                            intent = new Intent(topActivity, LoginActivity.class);
                                            // The result returns to the top activity's
                                            // onActivityResult under request code 10001.
                                            topActivity.startActivityForResult(intent, 10001);
                                            break;
                                        }
                                        case 2: {
                                            intent = new Intent(topActivity, ForgetPasswordActivity.class);
                                            // ForgetPasswordActivity receives a text extra under
                                            // the key str.
                                            intent.putExtra("str", "重设密码");
                                            topActivity.startActivity(intent);
                                            break;
                                        }
                                    }

                                }
                                break;
                            }

                        }
                    })
                    .create();

            if (!isShowing) {
                dialog.show();
            }
            isShowing = true;
        }
    }

    /**
     * Needs a prior showDialog, since dialog is null until one has been built.
     */
    public void disMiss() {
        isShowing = false;
        dialog.dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        return isShowing;
    }

}
