/*
 * Base of the consent dialogs: subclasses give only the title and the message, while showOnTop or
 * showOn hands the fragment its two answer actions, makes it non-cancelable and shows it through
 * the support fragment manager. onCreateView builds the message with two tappable links to the
 * policy pages and wires 同意 / 不同意 to answer, which closes the dialog and then runs that action.
 * The actions are held only in fields, so a fragment the system rebuilds has none and closes
 * itself in onCreate. onStart sets the width.
 */
package com.teltavia.privacypolicydialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.privacypolicydialog.ConstantAddress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A consent dialog: a title, the text of what is asked, links to the privacy policy and the user
 * agreement, and 同意 / 不同意. It cannot be dismissed otherwise; each button closes it and runs
 * the caller's action for that answer.
 */
public abstract class BasePrivacyDialogFragment extends DialogFragment {

    /**
     * Set only by showOn before the fragment is shown; still null on a fragment the system
     * rebuilt, which onCreate checks.
     */
    private Function0<Unit> mOnAgree;
    private Function0<Unit> mOnDisagree;

    protected abstract String getTitle();

    protected abstract String getMessage();

    /** Shows dialog over the activity on top, answering through the two actions. */
    protected static void showOnTop(BasePrivacyDialogFragment dialog, String tag,
                                    Function0<Unit> onAgree, Function0<Unit> onDisagree) {
        // When there is no top activity, or it is not a FragmentActivity, nothing is shown and
        // neither action ever runs.
        Activity top = ActivityUtils.getTopActivity();
        if (top instanceof FragmentActivity) {
            showOn((FragmentActivity) top, dialog, tag, onAgree, onDisagree);
        }
    }

    /** Shows dialog over activity, answering through the two actions. */
    protected static void showOn(FragmentActivity activity, BasePrivacyDialogFragment dialog, String tag,
                                 Function0<Unit> onAgree, Function0<Unit> onDisagree) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.mOnAgree = onAgree;
        dialog.mOnDisagree = onDisagree;
        // Back and outside touches cannot close the dialog, so the caller only ever hears an
        // answer through the two buttons.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && mOnAgree == null) {
            // Rebuilt by the system without the caller's actions: ask again next time instead.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.privacy_dialog_fragment, container, false);
        ((TextView) root.findViewById(R.id.privacy_dialog_title)).setText(getTitle());
        TextView message = (TextView) root.findViewById(R.id.privacy_dialog_message);
        message.setText(buildMessage());
        // Without this movement method the ClickableSpans in the message would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        root.findViewById(R.id.privacy_dialog_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(mOnDisagree);
            }
        });
        root.findViewById(R.id.privacy_dialog_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(mOnAgree);
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The dialog takes 85% of the screen width, for example 1080 px gives 918 px; the
            // height follows the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void answer(Function0<Unit> action) {
        // The dialog is closed before the action runs, so the action may open another dialog or
        // finish the activity; the state-loss variant does not throw when the activity has already
        // saved its state.
        dismissAllowingStateLoss();
        // A caller that passed null for this answer gets the dialog closed and nothing else.
        if (action != null) {
            action.invoke();
        }
    }

    private CharSequence buildMessage() {
        SpannableStringBuilder text = new SpannableStringBuilder(getMessage());
        text.append("\n详见");
        appendLink(text, "《隐私政策》", "隐私政策", ConstantAddress.Companion.getPRIVACY_URL());
        text.append("和");
        appendLink(text, "《用户协议》", "用户协议", ConstantAddress.Companion.getUSER_PROTOCOL_URL());
        text.append("。");
        return text;
    }

    private void appendLink(SpannableStringBuilder text, String label, final String title, final String url) {
        // The span covers exactly the label just appended: with 40 characters already in text and
        // a 6-character label it runs from 40 to 46, and EXCLUSIVE_EXCLUSIVE keeps the later 和 and
        // 。 out of it.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page opens with a top bar titled by the short name and without its more
                // button, and with the bottom bar hidden.
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideBottom(true);
                param.setHideTop(false);
                param.setHideTopMore(true);
                param.setTitleTop(title);
                IntentManager.intentToX5WebView(widget.getContext(), param, IntentManager.setInfoUrl(url));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
