package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.bralevo.guard.android.student.R;

/**
 * The launcher: shows the splash picture, then opens LoginActivity. Opened from AboutActivity with
 * extra type "about" it only shows itself.
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		if ("about".equals(getIntent().getStringExtra("type"))) {
			return;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}
		}, 2000);
	}
}
