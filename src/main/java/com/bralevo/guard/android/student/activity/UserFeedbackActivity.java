/*
 * Sends the trimmed text of the feedback box and reacts to the JSON answer. Code -999 opens
 * LoginActivity without a toast, any other code shows the server's msg, and only code 0 also
 * closes the screen.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_user_feedback);
		((TextView) findViewById(R.id.title_textView)).setText("意见反馈");
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		String content = et_feedback.getText().toString().trim();
		// Empty text, or text of spaces only, is refused before any request is made.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.MyToast(this, "请输入反馈内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//user/feedback", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String message = obj.optString("msg");
				if (code.equals("-999")) {
					startActivity(new Intent(UserFeedbackActivity.this, LoginActivity.class));
					return;
				}
				ToastUtil.MyToast(UserFeedbackActivity.this, message);
				if (code.equals("0")) {
					finish();
				}
			}

			// A failed request leaves the text in place and shows nothing.
			@Override
			public void onFail() {
			}
		});
	}
}
