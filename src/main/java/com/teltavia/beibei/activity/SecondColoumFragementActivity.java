/*
 * Hosts a SecondColoumFragment under a title bar. initView sets the title from the titlename extra
 * and wires back to finish; initFragment then places the fragment in linear_content, passing every
 * intent extra as its arguments. A fragment already in the container, as after recreation, is
 * reused and shown instead of adding a second copy.
 */
package com.teltavia.beibei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.SecondColoumFragment;

/**
 * 二级栏目的fragement
 */
public class SecondColoumFragementActivity extends BaseActivity {
	private TextView tv_top_title;
	public static final String TITLEKEYVALUE = "titlename";
	private SecondColoumFragment secondColoumFragment;//二级栏目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readily_shoot_fragement_activity);
		initView();
		initFragment();
	}

	private void initView() {
		// 设置头部名称
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		// The title is set only when the extra key is present; a null or empty value gives an
		// empty title.
		if (getIntent() != null && getIntent().hasExtra(TITLEKEYVALUE)) {
			String titlename = "";
			if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLEKEYVALUE))) {
				titlename = getIntent().getStringExtra(TITLEKEYVALUE);
			}
			tv_top_title.setText(titlename);
		}
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Looks for an existing fragment first so a recreated activity does not stack a duplicate
		// over the restored one.
		if (secondColoumFragment == null && fm.findFragmentById(R.id.linear_content) instanceof SecondColoumFragment) {
			secondColoumFragment = (SecondColoumFragment) fm.findFragmentById(R.id.linear_content);
		}
		if (secondColoumFragment == null) {
			secondColoumFragment = new SecondColoumFragment();
			Bundle bundle = getIntent().getExtras();
			// The fragment receives the same extras as the activity, title included.
			secondColoumFragment.setArguments(bundle);
			transaction.add(R.id.linear_content, secondColoumFragment);
		} else {
			transaction.show(secondColoumFragment);
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
