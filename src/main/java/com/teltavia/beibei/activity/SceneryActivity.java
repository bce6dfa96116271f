/*
 * Shows a SceneryFragment in linear_content under a header titled "美景", whose back area finishes
 * the activity. The window pans instead of resizing when the soft keyboard opens. initFragment
 * reuses a fragment already in the container, or adds a new one in a single committed transaction.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.SceneryFragment;

/**
 * 美景Activity
 */
public class SceneryActivity extends BaseActivity {
	@ID("linear_content")
	private LinearLayout linear_content;
	@ID("ll_back")
	private LinearLayout ll_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	
	private SceneryFragment sceneryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the keyboard mode applies from the first layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_scenery);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_top_title.setText("美景");
		initFragment();

	}
	private void initFragment(){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // If linear_content holds no fragment yet, a new one is added. Otherwise the
        // existing instance is shown.
        if (sceneryFragment == null) {
        	// Looks up a fragment restored into the container, for example after recreation, so it
        	// is not added twice.
        	sceneryFragment = (SceneryFragment) getSupportFragmentManager().findFragmentById(R.id.linear_content);
        }
        if (sceneryFragment == null) {
        	sceneryFragment = new SceneryFragment();
            fragmentTransaction.add(R.id.linear_content,sceneryFragment);
        } else {
            fragmentTransaction.show(sceneryFragment);
        }
        fragmentTransaction.commit();
	}
	/**
	 * Returns false and does nothing else, so flings trigger no action from this activity.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

}
