/*
 * Bottom-sheet dialog with a title button, three action buttons and a cancel button, built and
 * shown inside the constructor. Setup inflates the layout, tints it from the night-mode setting,
 * pins the full-width window to the bottom edge and then shows it. The cancel button dismisses the
 * dialog by default. The buttons are public fields as well as getter results, so callers can wire
 * them either way.
 */
package com.teltavia.beibei.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dao.SettingDao;

/**
 * 从下方弹出的对话框
 *
 */
public class BottomDiaogHasTitle extends Dialog {

    public Button buttonTitle;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button buttonCancel;
    /**
     * Used for the settings lookup and for the screen height when placing the window.
     */
    private Activity context = null;

    public BottomDiaogHasTitle(Activity context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        setDialogView();
    }

    private void setDialogView() {
        LayoutInflater inflater = getLayoutInflater();

        View mView = inflater.inflate(R.layout.dialog_scheme_webview, null);
        buttonTitle = (Button) mView.findViewById(R.id.btn_title);
        button1 = (Button) mView.findViewById(R.id.btn_1);
        button2 = (Button) mView.findViewById(R.id.btn_2);
        button3 = (Button) mView.findViewById(R.id.btn_3);
        buttonCancel = (Button) mView.findViewById(R.id.btn_cancel);
        // Default handler so that cancel closes the dialog. btn_cancel_Listener replaces it, so a
        // replacement has to call dismiss itself if cancel should still close the dialog.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDiaogHasTitle.this.dismiss();
            }
        });
        //关于情景模式和夜间模式。
        try {
            // isNightStyle 0 in setting row 1 leaves the backdrop transparent, and any other value
            // uses translucent black. The container is null-checked, so a layout without it is
            // skipped. Any exception is printed and the layout's own background remains.
            SettingDao sd = new SettingDao(context);
            if (sd.queryForId(1).isNightStyle == 0) {
                LinearLayout llbackdialog = (LinearLayout) mView.findViewById(R.id.lldaynighmode);
                if (null != llbackdialog)
                    llbackdialog.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                LinearLayout llbackdialog = (LinearLayout) mView.findViewById(R.id.lldaynighmode);
                if (null != llbackdialog)
                    llbackdialog.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setContentView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));//填满宽度

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画//style写在另外一个文件中
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Using the display height as y places the window on the bottom edge.
        lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);//点外部可以取消dialog

        // The dialog is visible as soon as construction returns.
        this.show();
    }

    public View getButtonTitle() {
        return buttonTitle;
    }

    public View getButton1() {
        return button1;
    }

    public View getButton2() {
        return button2;
    }

    public View getButton3() {
        return button3;
    }

    public View getButtonCancel() {
        return buttonCancel;
    }

    /**
     * 设置标题按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_Title_Listener(View.OnClickListener onClickListener) {
        // Each setter replaces the button's current listener.
        buttonTitle.setOnClickListener(onClickListener);
    }

    /**
     * 设置第一个按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_1_Listener(View.OnClickListener onClickListener) {
        button1.setOnClickListener(onClickListener);
    }

    /**
     * 设置第二个按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_2_Listener(View.OnClickListener onClickListener) {
        button2.setOnClickListener(onClickListener);
    }

    /**
     * 设置第三个按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_3_Listener(View.OnClickListener onClickListener) {
        button3.setOnClickListener(onClickListener);
    }

    /**
     * 设置取消按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_cancel_Listener(View.OnClickListener onClickListener) {
        buttonCancel.setOnClickListener(onClickListener);
    }

}
