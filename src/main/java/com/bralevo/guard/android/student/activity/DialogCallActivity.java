/*
 * Confirmation screen that shows the phone number passed in the "phone" extra; confirming places a
 * call to that number through ACTION_CALL and closes, and cancelling just closes. The activity
 * registers itself with AppManager when created.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;

/**
 * 拨打电话Activity
 */

public class DialogCallActivity extends BaseActivity implements View.OnClickListener {
	private TextView call;
	private View view;
	private TextView cancle;
	private TextView phoneNumber;
	private TextView dialogPhoneNumber;
	private String baby_phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.dialog_call);
		baby_phone = getIntent().getStringExtra("phone");
		// The home layout is inflated without a parent and is not added to this screen.
		view = View.inflate(this, R.layout.fragment_home, null);
		initView();

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		dialogPhoneNumber = (TextView) this.findViewById(R.id.phoneNumber);
		phoneNumber = (TextView) view.findViewById(R.id.tv_phone);
		dialogPhoneNumber.setText(baby_phone);
		call = (TextView) this.findViewById(R.id.yes_call);
		cancle = (TextView) this.findViewById(R.id.no);
		call.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			finish();
			break;
		case R.id.yes_call:
			// The number is read back from the shown text and trimmed of surrounding spaces.
			String number = dialogPhoneNumber.getText().toString().trim();
			// ACTION_CALL dials at once without the dialer's confirm step and needs the CALL_PHONE
			// permission.
			Intent phoneInent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			startActivity(phoneInent);
			finish();
			break;
		}
	}
}
