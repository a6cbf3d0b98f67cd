/*
 * Checks that the user holds the account's phone number before opening the password reset screen.
 * The saved account zhanghao is read from the "names" preferences, and a code request is sent only
 * when the typed number equals it. getCode asks the server to send a code, and checkCode submits
 * the typed number and code. On code 0, checkCode opens ResetPwdActivity.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.TimeButton;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToolLinlUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class SafeCheckActivity extends UIFragmentActivity implements View.OnClickListener {
	private EditText phone_1, yza_1;
	/**
	 * zhanghao is compared directly with the typed phone number, so it must hold the account's
	 * phone number for the code request to go through.
	 */
	private String phone, cpacode, zhanghao, mima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_safe_check);
		// getString returns null when nothing is saved; TextUtils.equals(null, phone) is then
		// false for any typed number, so every code request is refused.
		SharedPreferences sh = getSharedPreferences("names", MODE_PRIVATE);
		zhanghao = sh.getString("zhanghao", null);
		mima = sh.getString("mima", null);
		initView();

	}

	private void initView() {
		Button next = (Button) findViewById(R.id.register_btn_next);
		TextView biaoti = (TextView) findViewById(R.id.title_textView);
		TimeButton yzm = (TimeButton) findViewById(R.id.register_btn_code);
		phone_1 = (EditText) findViewById(R.id.register_edit_mobile);
		yza_1 = (EditText) findViewById(R.id.register_edit_code);
		yzm.setOnClickListener(this);
		biaoti.setText("安全校验");
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_next:

			// The next button does no local check that the number matches the account or that the
			// code is non-empty; the server's reply decides the outcome.
			phone = phone_1.getText().toString().trim();
			cpacode = yza_1.getText().toString().trim();
			checkCode(phone, cpacode);
			break;
		case R.id.register_btn_code:

			phone = phone_1.getText().toString().trim();
			// TextUtils.equals accepts nulls on either side, so this comparison itself cannot
			// throw.
			if (!TextUtils.equals(zhanghao, phone)) {
				ToolLinlUtils.showToast(this, "请输入本账号的手机号码");
				return;
			}
			getCode(phone);

			break;

		default:
			break;
		}

	}

	private void getCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//register/getCodeforBackPWD", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String messge = obj.optString("msg");
				JSONObject data = obj.optJSONObject("data");
				if (code.equals("0")) {
					// The captcha stored here is overwritten by the typed code when next is
					// tapped, so checkCode always sends what the user entered.
					cpacode = data.optString("captcha");
					Toast.makeText(SafeCheckActivity.this, messge, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SafeCheckActivity.this, messge, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {

			}
		});
	}

	private void checkCode(String phone, String cpacode) {
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("code", cpacode);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//register/checkCaptcha", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String message = obj.optString("msg");
				if (code.equals("0")) {
					Toast.makeText(SafeCheckActivity.this, message, Toast.LENGTH_SHORT).show();
					Intent ResetPwd = new Intent(SafeCheckActivity.this, ResetPwdActivity.class);
					startActivity(ResetPwd);
				}
				// This check is separate from the code-0 branch, so on success the message is
				// toasted a second time after ResetPwdActivity opens; code -999 opens
				// LoginActivity instead.
				if (code.equals("-999")) {
					Intent i = new Intent(SafeCheckActivity.this, LoginActivity.class);
					startActivity(i);
				} else {
					Toast.makeText(SafeCheckActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {
			}
		});

	}

	/**
	 * Closes with finish() directly, although onCreate registered the activity with AppManager.
	 */
	public void back(View v) {
		finish();
	}
}
