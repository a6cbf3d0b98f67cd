/*
 * Final registration step, where the user sets a password for the phone number passed in as the
 * tel extra. The password is entered twice and checked locally. register() then posts phone,
 * password and role "0" to the server under a progress dialog, which either callback dismisses. A
 * success reply or a "-999" reply opens LoginActivity.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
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
 * 注册密码
 * 
 * @title Register2Activity
 */
public class Register2Activity extends UIFragmentActivity implements
		View.OnClickListener {

	private TextView title_textView;

	private Button left_button;

	private String phone, mima, zhanghao;
	/**
	 * edit
	 */
	private EditText register2_edit_pwd1;

	private EditText register2_edit_pwd2;

	/**
	 * button
	 */
	private Button register2_btn_register;// 注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.register2);
		// Set by RegisterActivity after its code check; register() calls trim on it, so this
		// activity must be started with the extra.
		phone = getIntent().getStringExtra("tel");
		initView();

	}

	public void initView() {

		register2_edit_pwd1 = (EditText) findViewById(R.id.register2_edit_pwd1);
		register2_edit_pwd2 = (EditText) findViewById(R.id.register2_edit_pwd2);
		register2_btn_register = (Button) findViewById(R.id.register2_btn_register);// 注册

		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("注册");

		title_textView = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		register2_btn_register.setOnClickListener(this);
	}

	
	/**
	 * 返回键
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register2_btn_register:// 注册
			// Network state is checked first, so with no connection none of the password rules
			// run.
			if (HttpUtil.netState(Register2Activity.this)) {
				String pwd1 = register2_edit_pwd1.getText().toString().trim();
				String pwd2 = register2_edit_pwd2.getText().toString().trim();
				// Checks run in order and the first failure toasts and returns: empty, trimmed
				// length outside 6 to 12, empty confirmation, mismatch. For example "abc12" (5
				// characters) stops at the length rule, while "abc123" confirmed as "abc124"
				// reaches the mismatch rule.
				if (StringUtils.isEmpty(pwd1)) {
					Toast.makeText(Register2Activity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (pwd1.length() < 6 || pwd1.length() > 12) {
					Toast.makeText(Register2Activity.this, "请输入6-12位的密码",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (StringUtils.isEmpty(pwd2)) {
					Toast.makeText(Register2Activity.this, "请再次输入密码",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!pwd1.equals(pwd2)) {
					Toast.makeText(Register2Activity.this, "两次密码输入不一致，请重新输入",
							Toast.LENGTH_SHORT).show();
					return;
				}
				register();

			} else {
				ToastUtil.MyToast(Register2Activity.this, R.string.internet_fail);
			}
			break;
		case R.id.left_button:// 左边按钮
			// Closes through AppManager, whereas back() calls finish() directly.
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	public void register() {
		// 提交注册申请
		DialogUtil.showProgressDialog(Register2Activity.this);
		RequestParams params = new RequestParams();
		params.put("tel", phone.trim());
		// The password is read again from the first box; onClick only calls here once both boxes
		// match, so this is the confirmed value.
		mima = register2_edit_pwd1.getText().toString().trim();
		System.out.println("tel==="+phone);
		params.put("pwd", mima.trim());
		// The role is sent as the fixed value "0" for every registration from this screen.
		params.put("role", "0");
		String url = "http://203.0.113.10:8080/weishi/action//register/register";
		HttpUtil.startHttp(Register2Activity.this, url, params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						DialogUtil.dismissDialog();
						String code = obj.optString("code");
						String message = obj.optString("msg");
						// On "0" the server msg is toasted and LoginActivity opens; "-999" opens
						// it without a message; any other code only shows msg.
						if (code.equals("0")) {
							System.out.println("message=="+message);
							Toast.makeText(Register2Activity.this, message,
									Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(
										Register2Activity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if (code.equals("-999")) {
							Intent intent = new Intent(
									Register2Activity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(Register2Activity.this, message,
									Toast.LENGTH_SHORT).show();
						}
						}
					
					@Override
					public void onFail() {
						// A failed request only dismisses the dialog and leaves the form as
						// filled.
						DialogUtil.dismissDialog();
					}					
				});
	}

	// 注册
	public void HuanXinRegister(final String username, final String pwd) {
		// Creates the chat account off the main thread; any exception is dropped after the dialog
		// is dismissed, so a failure leaves the user on this screen.
		new Thread(new Runnable() {
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				try {

					EMChatManager.getInstance().createAccountOnServer(
							username, pwd);
					DialogUtil.dismissDialog();
					Intent intent = new Intent(Register2Activity.this,
							LoginActivity.class);
					startActivity(intent);
					// 环信注册成功
					Register2Activity.this.overridePendingTransition(
							R.anim.base_slide_right_in, R.anim.base_slide_remain);
				} catch (Exception e) {
					// 环信注册失败
					DialogUtil.dismissDialog();

				}
			}
		}).start();
	}

}
