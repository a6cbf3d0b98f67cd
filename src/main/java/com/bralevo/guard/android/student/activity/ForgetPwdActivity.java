/*
 * Runs the forgot-password screen: it asks the server to send a verification code to the entered
 * phone number, checks the number and code the user types, and on success opens ResetPwd_1Activity
 * with the phone number. A successful code request starts a 60-second countdown. In it a Timer
 * posts a message each second to the handler `han`, which updates and later re-enables the code
 * button. onDestroy saves the remaining time and the current clock into the shared TimeUtils.map.
 * initView reads and clears that map, so a new instance can resume the countdown already running.
 */
package com.bralevo.guard.android.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bralevo.guard.android.student.utils.MatcherUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.bralevo.guard.android.student.utils.TimeUtils;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.bralevo.guard.android.student.utils.ToolLinlUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 描述：忘记登录密码
 */
public class ForgetPwdActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_textView;
	private EditText forget_edit_mobile, forget_edit_code;
	private EditText forget_edit_code1;
	private Button left_button;
	private Button forget_btn_code;
	private Button forget_btn_next;
	private String phone, cpacode;
	private boolean progressShow;
	private ProgressDialog pDialog;
	/**
	 * Full countdown length in milliseconds; initTimer copies it into time, and the handler counts
	 * down from it in 1000 ms steps.
	 */
	private long lenght = 60 * 1000;// 倒计时时间，一分钟
	private Timer t;
	private TimerTask tt;
	/**
	 * Remaining countdown in milliseconds. It is set by initTimer and the resume branch, lowered
	 * by the handler, and saved by onDestroy.
	 */
	private long time;
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	/**
	 * Keys into TimeUtils.map. TIME holds the remaining countdown and CTIME the wall-clock moment
	 * it was saved.
	 */
	private final String TIME = "time";
	private final String CTIME = "ctime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.forget_pwd);
		initView();
	}

	public void initView() {
		forget_edit_mobile = (EditText) findViewById(R.id.forget_edit_mobile);
		forget_btn_code = (Button) findViewById(R.id.forget_btn_code);
		forget_btn_next = (Button) findViewById(R.id.forget_btn_next);
		forget_edit_code = (EditText) findViewById(R.id.forget_edit_code);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("忘记密码");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		forget_btn_next.setOnClickListener(this);
		forget_btn_code.setOnClickListener(this);
		// Resume a countdown left over from a previous instance
		if (TimeUtils.map != null && TimeUtils.map.size() > 0) {
			// The result is time elapsed since saving minus the countdown left then. Example:
			// 40000 ms left, saved 10000 ms ago, gives 10000 - 40000 = -30000, so 30 seconds
			// remain.
			long time = System.currentTimeMillis() - TimeUtils.map.get(CTIME)
					- TimeUtils.map.get(TIME);
			// The map is cleared whether or not the countdown resumes, so a saved state is used by
			// one instance only.
			TimeUtils.map.clear();
			// A positive value means the saved countdown ran out while no instance was showing, so
			// the button keeps its normal enabled state.
			if (time <= 0) {
				initTimer();
				// This must come after initTimer, which resets time to the full 60 seconds.
				this.time = Math.abs(time);
				t.schedule(tt, 0, 1000);
				forget_btn_code.setText(this.time / 1000 + textafter);
				forget_btn_code.setEnabled(false);
			}
		}

	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.forget_btn_code:

			// The phone number is checked before sending; an empty or non-matching number shows
			// the same prompt.
			if (HttpUtil.netState(this)) {
				phone = forget_edit_mobile.getText().toString().trim();
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.MyToast(this, getString(R.string.input_phone));
				} else if (!MatcherUtil.matchesPhone(phone)) {
					ToastUtil.MyToast(this, getString(R.string.input_phone));
				} else {
					hideSoftInput();
					getCode(phone);
				}
			} else {
				ToastUtil.MyToast(this, R.string.internet_fail);
			}
			break;
		case R.id.forget_btn_next:
			phone = forget_edit_mobile.getText().toString().trim();
			cpacode = forget_edit_code.getText().toString().trim();
			// Here checkCode does the validation itself, rejecting a bad number or a code that is
			// not exactly 6 characters before any request.
			checkCode(phone, cpacode);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码
	 * 
	 */
	private void getCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		HttpUtil.startHttp(ForgetPwdActivity.this,
				"http://203.0.113.1:8080/weishi/action//register/getCodeforBackPWD",
				params, new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String messge = obj.optString("msg");
						JSONObject data = obj.optJSONObject("data");

						// Code "0" means the code was sent. The button is disabled and the
						// countdown started, so no second request can be made until it ends.
						if (code.equals("0")) {
							initTimer();
							forget_btn_code.setText(time / 1000 + textafter);
							forget_btn_code.setEnabled(false);
							t.schedule(tt, 0, 1000);
							cpacode = data.optString("captcha");
							Toast.makeText(ForgetPwdActivity.this,
									messge, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ForgetPwdActivity.this,
									messge, Toast.LENGTH_SHORT).show();

						}
					}
					@Override
					public void onFail() {
					}
				});
	}
	/**
	 * 判断验证码是否正确
	 * 
	 */
	private void checkCode(String phone,String cpacode) {
		if (!(ToolLinlUtils.isMobileNO(phone))) {
			ToolLinlUtils.showToast(ForgetPwdActivity.this, "您输入的手机号有误");
		} else if (cpacode.length() != 6) {
			ToolLinlUtils.showToast(ForgetPwdActivity.this, "您输入的验证码有误");
		}else{
			RequestParams params = new RequestParams();
			params.put("tel", phone);
			params.put("code", cpacode);
			HttpUtil.startHttp(ForgetPwdActivity.this,
					"http://203.0.113.1:8080/weishi/action//register/checkCaptcha",
					params, new HttpUtil.HttpCallBack() {
						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							String message = obj.optString("msg");
							// Code "0" opens the reset screen with the phone number, "-999" opens
							// LoginActivity without a toast, and any other code shows the server's
							// msg.
							if(code.equals("0")){
								Toast.makeText(ForgetPwdActivity.this,
										message, Toast.LENGTH_SHORT)
										.show();
								Intent ResetPwd = new Intent(ForgetPwdActivity.this,
										ResetPwd_1Activity.class);
								ResetPwd.putExtra("phone", phone);
								startActivity(ResetPwd);
							} else if(code.equals("-999")){
								Intent intent = new Intent(
										ForgetPwdActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}else{
								Toast.makeText(ForgetPwdActivity.this,
										message, Toast.LENGTH_SHORT)
										.show();
							}

						}
						
						@Override
						public void onFail() {
						}
					});
		}
		
	}

	/**
	 * The handler is built with the activity on the main thread, so it may touch views while the
	 * TimerTask runs on the Timer's own thread. It shows time/1000 first and then subtracts 1000.
	 * From 60000 it shows 60 down to 0, and resets once time reaches -1000, which is 61 ticks in
	 * all.
	 */
	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			forget_btn_code.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				forget_btn_code.setEnabled(true);
				forget_btn_code.setText(textbefore);
				clearTimer();
			}
		}
	};

	/**
	 * A new Timer and TimerTask are made on each call because a cancelled TimerTask cannot be
	 * scheduled again. This must run before t.schedule.
	 */
	private void initTimer() {
		time = lenght;
		t = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {
				Log.e("yung", time / 1000 + "");
				han.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * Both fields end null, so calling it again, as onDestroy does after the handler already
	 * cleared, does nothing.
	 */
	private void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (t != null) {
			t.cancel();
		}
		t = null;
	}

	/**
	 * Only the next handler tick picks up the new suffix; the button text is not redrawn now.
	 */
	public void setTextAfter(String text1) {
		this.textafter = text1;
	}

	/**
	 * This needs initView to have run, since it writes to the button at once. It returns this so
	 * calls can be chained.
	 */
	public ForgetPwdActivity setTextBefore(String text0) {
		this.textbefore = text0;
		forget_btn_code.setText(textbefore);
		return this;
	}

	@Override
	public void onDestroy() {
		// Keep the remaining countdown so a new instance can resume it
		if (TimeUtils.map == null) {
			TimeUtils.map = new HashMap<>();
		}
		// The time is stored even when no countdown ran; initView then finds a positive difference
		// and does not resume.
		TimeUtils.map.put(TIME, time);
		TimeUtils.map.put(CTIME, System.currentTimeMillis());
		clearTimer();
		super.onDestroy();
	}
}
