/*
 * Bottom-sheet dialog with up to three action buttons plus cancel. The constructor builds it,
 * tints it for night mode, pins the full-width window to the bottom edge and shows it. The
 * two-argument constructor can hide the third button after this setup. Click handlers, cancel's
 * included, come only from the caller through the listener setters.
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
public class BottomDiaogThreeButton extends Dialog {

    /**
     * Used for the settings lookup and the screen height when placing the window.
     */
    private Activity context = null;

    private Button button1;
    private Button button2;
    /**
     * Divider view reachable through getLine2; neither constructor changes its visibility.
     */
    private View line2;
    private Button button3;
    private Button buttonCancel;

    public BottomDiaogThreeButton(Activity context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        setDialogView();
    }
    /**
     * With i == 2 the third button is set to GONE so it takes no space; any other value shows all
     * three. This runs after setDialogView, so the dialog is already showing when the button
     * disappears.
     */
    public BottomDiaogThreeButton(Activity context,int i) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        setDialogView();
        if(i == 2){
            button3.setVisibility(View.GONE);
        }
    }


    private void setDialogView() {
        LayoutInflater inflater = getLayoutInflater();

        View mView = inflater.inflate(R.layout.dialog_bottom_threebutton, null);
        button1 = (Button) mView.findViewById(R.id.btn_1);
        button2 = (Button) mView.findViewById(R.id.btn_2);
        button3 = (Button) mView.findViewById(R.id.btn_3);
        line2 = mView.findViewById(R.id.line2);
        buttonCancel = (Button) mView.findViewById(R.id.btn_cancel);
        //关于情景模式和夜间模式。
        try {
            // Same tint rule: isNightStyle 0 in setting row 1 gives a transparent backdrop, and
            // other values give translucent black. Errors are printed and leave the layout's
            // default background.
            SettingDao sd = new SettingDao(context);
            if (sd.queryForId(1).isNightStyle == 0) {
                LinearLayout llbackdialog = (LinearLayout)mView.findViewById(R.id.lldaynighmode);
                if(null != llbackdialog)
                    llbackdialog.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                LinearLayout llbackdialog = (LinearLayout)mView.findViewById(R.id.lldaynighmode);
                if(null != llbackdialog)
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
        // Using the display height as y pushes the window to the bottom edge.
        lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);//点外部可以取消dialog

        // The dialog is shown before either constructor returns.
        this.show();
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
     * 设置第一个按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_1_Listener(View.OnClickListener onClickListener) {
        // The setters replace any previous listener. No button has one by default, cancel
        // included, so a cancel button that should close the dialog needs a listener that calls
        // dismiss.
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

    public View getLine2() {
        return line2;
    }
}
