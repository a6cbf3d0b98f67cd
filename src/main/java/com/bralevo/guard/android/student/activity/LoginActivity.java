/*
 * Checks that phone and password are filled in, then posts them with role 0 under a progress
 * dialog and acts on the JSON answer in HttpUtil's callback. When the code is "0" it saves phone
 * and password to the names preferences and the returned user id to denglu, sets both credentials
 * on MyApplication, opens HomeActivity and closes itself. Any other code leaves the form as it
 * was. The dialog is dismissed on both callback paths.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The parent's login: phone and password to user/login. On success it keeps the account where the
 * other screens read it and opens HomeActivity; any other answer shows the server's msg.
 */
public class LoginActivity extends UIFragmentActivity implements View.OnClickListener {
	private EditText et_phone;
	private EditText et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// Prefills the phone number saved by the last successful login; the field is empty when
		// none has been saved.
		et_phone.setText(getSharedPreferences("names", MODE_PRIVATE).getString("zhanghao", ""));
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forget:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		// Both fields are trimmed before the checks, so input of spaces only counts as empty and
		// the stored values carry no surrounding spaces.
		final String phone = et_phone.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.MyToast(this, getString(R.string.input_phone));
			return;
		}
		if (StringUtils.isEmpty(pwd)) {
			ToastUtil.MyToast(this, "密码不能为空");
			return;
		}
		hideSoftInput();
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("pwd", pwd);
		params.put("role", "0");
		DialogUtil.showProgressDialog(this);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/user/login", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				DialogUtil.dismissDialog();
				// Codes are compared as strings; a missing code gives "" from optString and so
				// counts as a failure.
				if (!"0".equals(obj.optString("code"))) {
					ToastUtil.MyToast(LoginActivity.this, obj.optString("msg"));
					return;
				}
				JSONObject data = obj.optJSONObject("data");
				getSharedPreferences("names", MODE_PRIVATE).edit().putString("zhanghao", phone)
						.putString("mima", pwd).commit();
				SharedPreferences.Editor denglu = getSharedPreferences("denglu", MODE_PRIVATE).edit();
				// With no data object the stored id is an empty string rather than absent.
				denglu.putString("id", data != null ? data.optString("id") : "").commit();
				MyApplication.getInstance().setUserName(phone);
				MyApplication.getInstance().setPassword(pwd);
				startActivity(new Intent(LoginActivity.this, HomeActivity.class));
				// finish removes the login screen, so going back from HomeActivity does not return
				// here.
				finish();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}
}
