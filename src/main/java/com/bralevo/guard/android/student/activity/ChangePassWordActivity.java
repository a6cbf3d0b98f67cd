/*
 * Account management menu that offers two ways to change the password: ll_by_code opens
 * FindPassWordActivity with the boolean extra mima set to true, and ll_by_pwd opens
 * ResetPwdActivity. It reuses the activity_change_phone layout, sets its own title and hides the
 * fanhui_tv view. This screen stays on the stack behind whichever screen it starts.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

public class ChangePassWordActivity extends UIFragmentActivity implements OnClickListener {
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_phone);
		initView();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.title_textView);
		tv.setText("账号管理");
		TextView back =(TextView)findViewById(R.id.fanhui_tv);
		// INVISIBLE keeps the space of the title-bar view in the layout while hiding it.
		back.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		phone = intent.getStringExtra("zhanghao");
		LinearLayout ll_by_code = (LinearLayout) findViewById(R.id.ll_by_code);
		LinearLayout ll_by_pwd = (LinearLayout) findViewById(R.id.ll_by_pwd);
		ll_by_code.setOnClickListener(this);
		ll_by_pwd.setOnClickListener(this);
	}


	/**
	 * Public with a single View parameter, which is the signature a layout's android:onClick
	 * attribute needs.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_by_code:
			Intent safeCheck = new Intent(ChangePassWordActivity.this,FindPassWordActivity.class);
			// This flag is the only difference from the same click in ChangePhoneActivity, which
			// starts FindPassWordActivity with no extras.
			safeCheck.putExtra("mima", true);
			startActivity(safeCheck);
			break;

		case R.id.ll_by_pwd:
			Intent ll_by_pwd = new Intent(ChangePassWordActivity.this,ResetPwdActivity.class);
			startActivity(ll_by_pwd);
			break;
		}

	}

	

}
