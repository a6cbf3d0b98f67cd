/*
 * First registration step. The user enters a phone number, asks the server to send a code, types
 * it in, and after a successful check moves to Register2Activity with the number as the tel extra.
 * A successful code request starts a 60-second countdown. A java.util.Timer task posts to the
 * Handler han, which updates the button on the UI thread and re-enables it at the end. onDestroy
 * saves the remaining time and the moment of destruction in the static TimeUtils.map, and initView
 * reads them back so a new instance can resume an unfinished countdown.
 */
package com.bralevo.guard.android.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.bralevo.guard.android.student.utils.MatcherUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.bralevo.guard.android.student.utils.TimeUtils;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册-获取验证码
 * 
 * @title RegisterActivity
 */
public class RegisterActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private TextView title_textView;

	private Button left_button;

	private ProgressDialog pDialog;// 请求时的进度条
	private boolean progressShow;
	/**
	 * edit
	 */
	private EditText register_edit_mobile;

	private EditText register_edit_code;

	/**
	 * button
	 */
	private Button register_btn_code;// 验证码、获取验证码
	private Button register_btn_next;// 注册
	/**
	 * textview
	 */
	private TextView register_enter;// 登录

	/**
	 * textView
	 */
	private TextView register_agree_clause;// 同意用户服务条款

	private Timer timer;

	private TimerTask timerTask;
	/**
	 * Countdown length in milliseconds; initTimer copies it into time.
	 */
	private long lenght = 60000;// 毫秒
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";

	/**
	 * Keys into TimeUtils.map: TIME holds the milliseconds left, CTIME the wall-clock milliseconds
	 * when the activity was destroyed.
	 */
	private final String TIME = "time";
	private final String CTIME = "ctime";
	/**
	 * Milliseconds left in the countdown; the handler lowers it by 1000 each tick, and onDestroy
	 * saves it. It stays 0 if no countdown has run.
	 */
	private long time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.register);

		initView();

	}

	public void initView() {

		register_edit_mobile = (EditText) findViewById(R.id.register_edit_mobile);// 手机号码

		register_btn_code = (Button) findViewById(R.id.register_btn_code);// 验证码、获取验证码
		register_btn_next = (Button) findViewById(R.id.register_btn_next);// 注册
		register_agree_clause = (TextView) findViewById(R.id.register_agree_clause);// 同意用户服务条款
		register_edit_code = (EditText) findViewById(R.id.register_edit_code);// 验证码

		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("注册");

		title_textView = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		register_btn_next.setOnClickListener(this);
		register_btn_code.setOnClickListener(this);
		register_agree_clause.setOnClickListener(this);

		// 恢复上次未结束的倒计时
		if (TimeUtils.map != null && TimeUtils.map.size() > 0) {
			// Elapsed time since destroy minus what was left, so the result is zero or negative
			// only while the old countdown would still be running. Example: 45000 ms left and
			// reopened 10000 ms later gives 10000 - 45000 = -35000, so the button resumes at 35
			// seconds. Reopened 50000 ms later it gives +5000, and the button stays enabled.
			long time = System.currentTimeMillis() - TimeUtils.map.get(CTIME)
					- TimeUtils.map.get(TIME);
			// Cleared before the test, so saved state is used at most once, whether or not it
			// resumes.
			TimeUtils.map.clear();
			if (time <= 0) {
				initTimer();
				this.time = Math.abs(time);
				// A delay of 0 fires the first tick at once, then one every 1000 ms.
				timer.schedule(timerTask, 0, 1000);
				register_btn_code.setText(this.time / 1000 + textafter);
				register_btn_code.setEnabled(false);

			}
		}

	}

	private String tel = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_next:

			// This local tel hides the field of the same name; checkCode gets the number through
			// phone.
			String tel = register_edit_mobile.getText().toString().trim();
			String vericode = register_edit_code.getText().toString().trim();
			// Checks stop at the first failure: empty number, number failing the local
			// matchesPhone, empty code. Only when all pass is phone set and the code sent.
			if (TextUtils.isEmpty(tel)) {
				ToastUtil.MyToast(RegisterActivity.this, "请输入手机号");
			} else if (!matchesPhone(tel)) {
				ToastUtil.MyToast(RegisterActivity.this, "请输入正确的手机号");
			} else if (TextUtils.isEmpty(vericode)) {

				ToastUtil.MyToast(RegisterActivity.this, "请输入验证码");
			} else {
				phone = tel;
				checkCode(vericode);
			}
			break;
		// 获取验证码
		case R.id.register_btn_code:
			// Without a network nothing is read or sent, and only a toast is shown.
			if (HttpUtil.netState(RegisterActivity.this)) {
				phone = register_edit_mobile.getText().toString().trim();
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.MyToast(RegisterActivity.this,
							getString(R.string.input_phone));
					return;
				} else if (!MatcherUtil.matchesPhone(phone)) {
					ToastUtil.MyToast(RegisterActivity.this,
							getString(R.string.input_phone));
					return;
				}
				hideSoftInput();

				getCode(phone);

			} else {
				ToastUtil.MyToast(RegisterActivity.this, R.string.internet_fail);
			}
			break;
		case R.id.left_button:// 左边按钮
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.register_agree_clause:// 用户服务条款
			startActivity(new Intent(RegisterActivity.this, ProvisionActivity.class));
			break;
		}
	}

	/** * 匹配手机号码 */
	public static boolean matchesPhone(String phoneNum) {
		// Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. "13812345678"
		// matches; "12812345678" and the ten-digit "1381234567" do not.
		Pattern pattern = Pattern.compile("^1[3578]\\d{9}$");
		Matcher matcher = pattern.matcher(phoneNum);
		return matcher.matches();
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	private String cpacode = null;
	private String phone;

	/**
	 * 验证是否获取到验证码
	 */
	private void checkCode(String code) {
		RequestParams params = new RequestParams();

		// phone was set by onClick just before this call, so it matches the number the user typed
		// with the code.
		params.put("tel", phone);
		params.put("code", code);
		String url = "http://203.0.113.10:8080/weishi/action//register/checkCaptcha";
		HttpUtil.startHttp(RegisterActivity.this, url, params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");						
						String messge = obj.optString("msg");
						if (code.equals("0")) {
							// 成功后的方法
							Toast.makeText(RegisterActivity.this, messge,
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(
									RegisterActivity.this,
									Register2Activity.class);
							intent.putExtra("tel", phone);
							// finish() runs before startActivity, so this screen does not stay
							// behind Register2Activity; onDestroy still saves the countdown state.
							finish();
							startActivity(intent);
						} else {
							Toast.makeText(RegisterActivity.this, messge,
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFail() {
						
					}					
				});

	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			register_btn_code.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				register_btn_code.setEnabled(true);
				register_btn_code.setText(textbefore);

				clearTimer();
			}
		}

	};

	public void getCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("tel", phone.trim());
		String url = "http://203.0.113.10:8080/weishi/action//register/getCodeforRegister";
		HttpUtil.startHttp(RegisterActivity.this, url, params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String messge = obj.optString("msg");
						JSONObject data = obj.optJSONObject("data");
						if (code.equals("0")) {
							// 成功后的方法
							initTimer();
							register_btn_code.setText(time / 1000 + textafter);
							// Stays disabled until the handler counts past zero, so no second
							// request can start another timer in the meantime.
							register_btn_code.setEnabled(false);
							timer.schedule(timerTask, 0, 1000);

							cpacode = data.optString("captcha");

							Toast.makeText(RegisterActivity.this, messge,
									Toast.LENGTH_SHORT).show();

						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									RegisterActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(RegisterActivity.this, messge,
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFail() {
						
					}					
				});

	}

	private void initTimer() {
		time = lenght;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so it only logs and posts to han instead
				// of touching views.
				Log.e("yung", (time / 1000) + "");
				han.sendEmptyMessage(1);
			}
		};
	}

	private void clearTimer() {
		// Each part is null-checked, so this can be called when no countdown is running; nulling
		// both lets the next initTimer start fresh.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * 这只获取验证码按钮的文字
	 * 
	 * @param text1
	 */
	public void setTextAfter(String text1) {
		this.textafter = text1;
	}

	/**
	 * Must be called after initView, since it writes to register_btn_code; unlike setTextAfter, it
	 * returns this for chaining.
	 */
	public RegisterActivity setTextBefore(String text0) {
		this.textbefore = text0;

		register_btn_code.setText(textbefore);
		return this;
	}

	@Override
	public void onDestroy() {
		// The map is static, so it outlives this instance and lets the next RegisterActivity
		// resume the countdown.
		if (TimeUtils.map == null) {
			TimeUtils.map = new HashMap<String, Long>();
		}
		// Stores what is left together with the current time; initView later subtracts both from
		// its own launch time.
		TimeUtils.map.put(TIME, time);
		TimeUtils.map.put(CTIME, System.currentTimeMillis());
		clearTimer();
		super.onDestroy();
	}

}
