/*
 * Checks a phone number by SMS code before letting the user reset a password or change the phone.
 * The entered number must match the account saved in preferences; a request then asks the server
 * for a code, and on success a java.util.Timer ticks once a second, posting to a main-thread
 * Handler that counts the button label down from 60 and then re-enables it. The next button checks
 * the number and code locally, then on the server, and opens the reset-password or new-phone
 * screen depending on an Intent flag. On destroy, the remaining countdown and the current time are
 * saved in the static TimeUtils.map so a later instance can resume the countdown.
 */
package com.bralevo.guard.android.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.TimeUtils;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.bralevo.guard.android.student.utils.ToolLinlUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassWordActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private EditText forget_edit_mobile;
	private EditText forget_edit_code;
	private EditText forget_edit_code1;
	private Button	forget_btn_code, forget_btn_next;
	private TextView title_textView;
	private String phone;
	private Button left_button;

	private ProgressDialog pDialog; // 等待框。
	private boolean progressShow; // 等待框是否显示。

	private String cpacode;
	private long lenght = 60000; // 1分钟。
	/**
	 * Milliseconds left in the countdown; the handler shows it in whole seconds and then lowers it
	 * by 1000 on each tick.
	 */
	private long time;
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	// 计时器。
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Keys under which onDestroy stores the remaining milliseconds and the moment of saving in
	 * TimeUtils.map.
	 */
	private final String TIME = "time";
	private final String CTIME = "ctime";
	/**
	 * True when the caller passed the boolean extra "mima"; it chooses the screen opened after the
	 * code is verified.
	 */
	private boolean isChangePwd = false;
	private String zhanghao, mima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.forget_pwd2);
		initView();
		SharedPreferences sh=getSharedPreferences("names", MODE_PRIVATE);
		   // Both are null when nothing was saved; a null account never equals the trimmed input,
		   // so the code request is then always refused.
		   zhanghao=sh.getString("zhanghao", null);
		  mima=sh.getString("mima", null);
		isChangePwd = getIntent().getBooleanExtra("mima", false);
	}


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Starting from 60000 the label shows 60 on the first tick and 0 on the 61st; that
			// tick takes time to -1000, so the button is re-enabled and the timer stopped in the
			// same message.
			forget_btn_code.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				forget_btn_code.setEnabled(true);
				forget_btn_code.setText(textbefore);
				clearTimer();
			}
		}
	};

	public void initView() {
		forget_edit_mobile = (EditText) findViewById(R.id.forget_edit_mobile);
		forget_btn_code = (Button) findViewById(R.id.forget_btn_code);
		forget_btn_next = (Button) findViewById(R.id.forget_btn_next);
		forget_edit_code = (EditText) findViewById(R.id.forget_edit_code);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("安全校验");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		forget_btn_next.setOnClickListener(this);
		forget_btn_code.setOnClickListener(this);

		// Resume a countdown that was still running when the screen was last left.
		if (TimeUtils.map != null && TimeUtils.map.size() > 0) {
			// The local variable shadows the field and holds elapsed time minus what was left:
			// saved with 40000 ms remaining and reopened 15000 ms later gives 15000 - 40000 =
			// -25000, so 25 seconds remain. A value above zero means the countdown would already
			// have ended, and nothing is resumed.
			long time = System.currentTimeMillis() - TimeUtils.map.get(CTIME)
					- TimeUtils.map.get(TIME);
			// Cleared so the saved state is used only once.
			TimeUtils.map.clear();
			if (time <= 0) {
				// initTimer must run before the field is set, because it resets time to the full
				// 60000.
				initTimer();
				this.time = Math.abs(time);
				countdownTimer.schedule(countdownTask, 0, 1000);
				forget_btn_code.setText(this.time / 1000 + textafter);
				forget_btn_code.setEnabled(false);
			}
		}

	}
	public void back(View v) {
		this.finish();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.forget_btn_code:
			if (HttpUtil.netState(this)) {
				phone = forget_edit_mobile.getText().toString().trim();
				// TextUtils.equals accepts a null saved account without throwing; a code is only
				// requested for the account's own number.
				if (TextUtils.equals(zhanghao, phone)) {
					hideSoftInput();
					getCode(phone);
				} else {
					ToolLinlUtils.showToast(this, "你输入的账号错误,请重新输入");
				}
			} else
				ToastUtil.MyToast(this, R.string.internet_fail);
			break;
		case R.id.forget_btn_next:
			phone = forget_edit_mobile.getText().toString().trim();
			cpacode = forget_edit_code.getText().toString().trim();
			checkCode(phone, cpacode);
			break;

		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}
	private void getCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//register/getCodeforBackPWD",
				params, new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String messge = obj.optString("msg");
						final JSONObject data = obj.optJSONObject("data");
						// Only a "0" reply starts the countdown and keeps the server's captcha in
						// cpacode.
						if (code.equals("0")) {
							initTimer();
							forget_btn_code.setText(time / 1000 + textafter);
							forget_btn_code.setEnabled(false);
							countdownTimer.schedule(countdownTask, 0, 1000);
							cpacode = data.optString("captcha");
						}
						// The toast shows the server message for every reply except "-999", the
						// success reply included; "-999" opens LoginActivity instead.
						if (code.equals("-999")) {
							Intent intent = new Intent(FindPassWordActivity.this,LoginActivity.class);
							startActivity(intent);
						} else
							Toast.makeText(FindPassWordActivity.this, messge,Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFail() {

					}
				});
	}

	private void checkCode(final String phone, final String cpacode) {
		// Local checks run first, so no request is sent for a malformed number or a code that is
		// not exactly six characters.
		if (!ToolLinlUtils.isMobileNO(phone)) {
			ToolLinlUtils.showToast(this, "您输入的手机号有误");
		} else if (cpacode.length() != 6) {
			ToolLinlUtils.showToast(this, "您输入的验证码有误");
		} else {
			RequestParams params = new RequestParams();
			params.put("tel", phone);
			params.put("code", cpacode);
			HttpUtil.startHttp(FindPassWordActivity.this,
					"http://203.0.113.10:8080/weishi/action//register/checkCaptcha", params, new HttpUtil.HttpCallBack() {
						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							String message = obj.optString("msg");
							if (code.equals("0")) {
								Toast.makeText(FindPassWordActivity.this,
										message, Toast.LENGTH_SHORT).show();
								Intent ResetPwd = new Intent();
								if (isChangePwd)
									ResetPwd.setClass(FindPassWordActivity.this, ResetPwd_1Activity.class);
								else
									ResetPwd.setClass(FindPassWordActivity.this, ChangePhoneInputNewActivity.class);
								// Either screen receives the verified number as the "phone" extra.
								ResetPwd.putExtra("phone", phone);
								startActivity(ResetPwd);
							} else if (code.equals("-999")) {
								Intent intent = new Intent(FindPassWordActivity.this,LoginActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(FindPassWordActivity.this,message, Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFail() {
						}
					});
		}
	}

	private void initTimer() {
		time = lenght;
		// A fresh Timer and TimerTask are built each time, since a java.util.Timer cannot schedule
		// again after cancel and a TimerTask cannot be scheduled twice.
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				Log.e("yung", time / 1000 + "");
				handler.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * Cancelling the Timer ends its background thread; nulling both fields lets initTimer start
	 * over and makes a repeat call, such as from onDestroy after the countdown has ended, do
	 * nothing.
	 */
	private void clearTimer() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = null;
	}

	public void setTextAfter(String text1) {
		this.textafter = text1;
	}

	/**
	 * Returns the activity so calls can be chained; initView must have run first, since this
	 * writes to the code button.
	 */
	public FindPassWordActivity setTextBefore(String text0) {
		this.textbefore = text0;
		forget_btn_code.setText(textbefore);
		return FindPassWordActivity.this;
	}

	@Override
	public void onDestroy() {
		if (TimeUtils.map == null) {
			TimeUtils.map = new HashMap<String, Long>();
		}
		// time is stored as it stands, even when no countdown is running.
		TimeUtils.map.put(TIME, time);
		TimeUtils.map.put(CTIME, System.currentTimeMillis());
		// The timer is cancelled before super.onDestroy so its thread stops posting ticks for this
		// screen.
		clearTimer();
		super.onDestroy();
	}
}
