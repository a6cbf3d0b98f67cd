/*
 * Lets the user change the login phone number after entering the password again. Pressing submit
 * runs checkPwd and then checkPhone with short-circuit evaluation, so a wrong password skips the
 * phone checks, and updateTel posts the first phone field only when both pass. The static
 * updateTel is shared with ChangePhoneInputNewActivity. On code 0 it shows the server message,
 * opens LoginActivity and asks AppManager to finish an activity. Back navigation also goes through
 * AppManager instead of the default behaviour.
 */
package com.bralevo.guard.android.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.bralevo.guard.android.student.utils.ToolLinlUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ChangePhoneByPwdActivity extends UIFragmentActivity implements OnClickListener {

	private EditText nickname,pwd,phone1,phone2;
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_phone_bypwd);
		initView();
	}

	private void initView() {
		TextView change = (TextView) findViewById(R.id.submit);
		TextView tv = (TextView) findViewById(R.id.title_textView);
		tv.setText("修改手机号码");
		// editText0 is the current password, editText1 the new number and editText2 its
		// confirmation.
		pwd = (EditText) findViewById(R.id.editText0);
		phone1 = (EditText) findViewById(R.id.editText1);
		phone2 = (EditText) findViewById(R.id.editText2);

		// The shared title-bar submit view is relabelled and shown here, because it is hidden or
		// blank by default in the layout.
		change.setText("提交");
		change.setVisibility(View.VISIBLE);
		change.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes_call:
			data = nickname.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("result", data);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.submit:
			// Only the first failing check shows a toast, because && stops at the first false.
			if(checkPwd()&&checkPhone()){
				updateTel();
			}
		
		}
	}

	
	private void updateTel() {
		// Sending the first field is enough, since checkPhone has already required both fields to
		// be equal.
		updateTel(this, phone1.getText().toString().trim());
	}

	/** Posts the new login phone; ChangePhoneInputNewActivity sends it this way too. */
	static void updateTel(final Activity activity, String tel) {
		// The Activity is passed in so that the callback can show toasts and start LoginActivity
		// from whichever screen called it.
		RequestParams params =new RequestParams();
		params.put("tel", tel);
		HttpUtil.startHttp(activity, "http://203.0.113.10:8080/weishi/action//register/updateUserNo", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
                String code = obj.optString("code");
                String messge = obj.optString("msg");
                JSONObject data = obj.optJSONObject("data");
                // On code 0 the user must log in again, presumably with the new number. -999 opens
                // login without finishing anything, and any other code only shows msg.
                if(code.equals("0")){
                	Toast.makeText(activity, messge, Toast.LENGTH_SHORT).show();
                	 Intent intent = new Intent(activity, LoginActivity.class);
	                 activity.startActivity(intent);
	                 AppManager.getAppManager().finishActivity();
                } else if (code.equals("-999")) {
	                 Intent intent = new Intent(activity, LoginActivity.class);
	                 activity.startActivity(intent);
	            } else {
	                Toast.makeText(activity, messge, Toast.LENGTH_SHORT).show();
	            }

			}
			
			@Override
			public void onFail() {
				
			}
		});
		
	}

	// compares the entered password with the one saved at login
	private boolean checkPwd() {
		// Shows one toast and returns false, first for empty input and then for a mismatch with
		// mima from the names preferences. If nothing is stored, mimaString is "", and because
		// empty input is rejected first, no entry can match.
		boolean result =false;
		String pwdString = pwd.getText().toString().trim();
		SharedPreferences sp = getSharedPreferences("names",Context.MODE_PRIVATE);
		String mimaString = sp.getString("mima", "");
		if(TextUtils.isEmpty(pwdString)){
			ToolLinlUtils.showToast(this, "密码不能为空");
		}else if(!pwdString.equals(mimaString)){
			ToolLinlUtils.showToast(this, "密码错误");
		}else {
			result =true;
		}
		return result;
		
	}

	/**
	 * Checks in order: isMobileNO on both fields, then equality, then StringUtils.isPhone on both.
	 * Each failure shows its own toast. Example: if 13800000000 and 13800000001 both pass
	 * isMobileNO, they still fail at the equality step.
	 */
	private boolean checkPhone() {
		boolean result =false;
		String phoneStr1 = phone1.getText().toString().trim();
		String phoneStr2 = phone2.getText().toString().trim();
		 if( ToolLinlUtils.isMobileNO(phoneStr1)&&ToolLinlUtils.isMobileNO(phoneStr2)){
			 if(!phoneStr1.equals(phoneStr2)){
				ToolLinlUtils.showToast(this, "两次输入的手机号不一致");
			 }else if(StringUtils.isPhone(phoneStr2)&&StringUtils.isPhone(phoneStr1)){
				result =true;
			}else {
				ToolLinlUtils.showToast(this, "请输入正确的手机号");
			}
		 }else{
			 ToolLinlUtils.showToast(this, "您输入的手机号有误");
		 }
		return result;
	}

	/**
	 * The layout back handler goes through the same path as the system back key.
	 */
	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The default finish is not called. Closing is left to AppManager, which takes no argument
		// here.
		AppManager.getAppManager().finishActivity();
		
	}

}
