/*
 * Polls camera frames for a QR code that matches the class chosen before, then records a pick-up
 * attendance (type 3) for the student. The scan runnable decodes the current frame every
 * SCAN_DELAY ms while the activity is resumed. A match calls attend and stops the loop; any other
 * readable code prompts for the right class. Success shows the server's msg and closes the screen,
 * and -999 opens login.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.qr_codescan.MipcaActivityCapture;
import com.bralevo.guard.android.student.qr_codescan.camera.CameraFrames;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 扫一扫签到：从摄像头的画面中用 zxing 解出班级的二维码，是所选班级的就为宝贝记一次接送考勤
 */
public class SaosaoActivity extends UIFragmentActivity {
	/**
	 * Milliseconds between frame checks, which is about five checks a second.
	 */
	private static final long SCAN_DELAY = 200;
	private Handler handler = new Handler();
	private String classID, className, studentID;
	private String lastCode;
	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			String result = MipcaActivityCapture.decode(CameraFrames.frame());
			if (result != null && result.equals(classID)) {
				attend();
				// Returning without reposting stops the polling, so only one attendance request
				// goes out. After a refused or failed request, polling stays stopped until the
				// next onResume.
				return;
			}
			// The prompt appears only when a new wrong code is seen, so a wrong code held in view
			// gives one toast instead of one every 200 ms. A null result resets lastCode, so the
			// same wrong code prompts again after it leaves the view and returns.
			if (result != null && !result.equals(lastCode)) {
				ToastUtil.MyToast(SaosaoActivity.this, "请扫描" + className + "的二维码");
			}
			lastCode = result;
			handler.postDelayed(this, SCAN_DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_class_attend);
		Intent intent = getIntent();
		classID = intent.getStringExtra("id");
		className = intent.getStringExtra("name");
		studentID = intent.getStringExtra("studentID");
		((TextView) findViewById(R.id.title_textView)).setText("扫一扫");
		((TextView) findViewById(R.id.tv_class)).setText("请扫描" + className + "的二维码");
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(scan, SCAN_DELAY);
	}

	@Override
	protected void onPause() {
		// Removing the pending scan stops polling whenever the screen leaves the foreground.
		handler.removeCallbacks(scan);
		super.onPause();
	}

	// 接送签到
	private void attend() {
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		params.put("classID", classID);
		params.put("type", 3);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//organization/addAttent", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String message = obj.optString("msg");
						if (code.equals("0")) {
							ToastUtil.MyToast(SaosaoActivity.this, message);
							finish();
						} else if (code.equals("-999")) {
							startActivity(new Intent(SaosaoActivity.this, LoginActivity.class));
						} else {
							ToastUtil.MyToast(SaosaoActivity.this, message);
						}
					}

					@Override
					public void onFail() {
					}
				});
	}

	public void back(View v) {
		finish();
	}
}
