/*
 * Bottom-sheet choice dialog with two action buttons and a cancel button. Building it inflates the
 * layout, tints the background from the stored night-mode setting, pins the full-width window to
 * the bottom edge and shows it at once. Callers therefore attach click handlers to a dialog that
 * is already visible. No button, cancel included, gets a handler here; the caller wires each one.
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
public class BottomDialog extends Dialog {

    /**
     * Needed for the settings lookup and for the screen height used to place the window.
     */
    private Activity context = null;
    private Button button1;
    private Button button2;
    private Button buttonCancel;
    /**
     * Background container tinted for day or night mode; looked up in setDialogView.
     */
    private LinearLayout mLinearLayout;

    public BottomDialog(Activity context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        setDialogView();
    }

    private void setDialogView() {
        LayoutInflater inflater = getLayoutInflater();

        View mView = inflater.inflate(R.layout.dialog_bottom_choose, null);
        button1 = (Button) mView.findViewById(R.id.btn_1);
        button2 = (Button) mView.findViewById(R.id.btn_2);
        buttonCancel = (Button) mView.findViewById(R.id.btn_cancel);
        //关于情景模式和夜间模式。
        try {
            // Setting row 1 decides the tint: isNightStyle 0 gives a fully transparent backdrop,
            // and any other value gives translucent black. Any exception raised here, such as one
            // from the settings lookup, is printed and leaves the layout's own background.
            SettingDao sd = new SettingDao(context);
            if (sd.queryForId(1).isNightStyle == 0) {
                // setDialogView runs only from the constructor, so mLinearLayout is still null
                // here and the lookup branch is the one taken.
                if (null != mLinearLayout) {
                    mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    mLinearLayout = (LinearLayout) mView.findViewById(R.id.lldaynighmode);
                    mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (null != mLinearLayout) {
                    mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                } else {
                    mLinearLayout = (LinearLayout) mView.findViewById(R.id.lldaynighmode);
                    mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                }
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
        // Setting y to the full display height pushes the window as low as it can go, so it sits
        // on the bottom edge.
        lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        // Applies the edited attributes to the window.
        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);//点外部可以取消dialog

        // The dialog is showing before the constructor returns.
        this.show();
    }

    public View getButton1() {
        return button1;
    }

    public View getButton2() {
        return button2;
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
        // Replaces any earlier listener on the button. None is set by default, so until one is set
        // a tap on the button does nothing.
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
     * 设置取消按钮的点击事件
     *
     * @param onClickListener
     */
    public void btn_cancel_Listener(View.OnClickListener onClickListener) {
        buttonCancel.setOnClickListener(onClickListener);
    }

}
