/*
 * Records a pick-up attendance (type 3) for the student at the class passed in the intent when
 * BumpSensor reports a bump. The listener is registered in onResume and removed in onPause. onBump
 * unregisters first, so one bump sends one request. Registration is restored when the server
 * refuses or the request fails, so the parent can try again. Success shows the server's msg and
 * closes the screen.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bump.BumpSensor;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 碰一碰签到：手机与班级的考勤机碰一下，为宝贝记一次接送考勤
 */
public class Pengpeng_2Activity extends UIFragmentActivity implements BumpSensor.OnBumpListener {
	/**
	 * Filled from the intent extras id, name and studentID; classID and studentID go into the
	 * request, and className only into the prompt.
	 */
	private String classID, className, studentID;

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
		((TextView) findViewById(R.id.title_textView)).setText("碰一碰");
		((TextView) findViewById(R.id.tv_class)).setText("请将手机与" + className + "的考勤机碰一碰");
	}

	@Override
	protected void onResume() {
		super.onResume();
		BumpSensor.register(this);
	}

	@Override
	protected void onPause() {
		BumpSensor.unregister(this);
		super.onPause();
	}

	@Override
	public void onBump() {
		BumpSensor.unregister(this);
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
							ToastUtil.MyToast(Pengpeng_2Activity.this, message);
							finish();
						} else if (code.equals("-999")) {
							// Code -999 opens the login screen but leaves this screen open with
							// the sensor unregistered; onResume registers it again when the user
							// comes back.
							startActivity(new Intent(Pengpeng_2Activity.this, LoginActivity.class));
						} else {
							ToastUtil.MyToast(Pengpeng_2Activity.this, message);
							BumpSensor.register(Pengpeng_2Activity.this);
						}
					}

					@Override
					public void onFail() {
						BumpSensor.register(Pengpeng_2Activity.this);
					}
				});
	}

	public void back(View v) {
		finish();
	}
}
