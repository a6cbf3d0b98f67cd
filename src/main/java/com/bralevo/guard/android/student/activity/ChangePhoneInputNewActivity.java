/*
 * Alternative final step for changing the phone number: the user types the new number twice, and
 * submit posts it through ChangePhoneByPwdActivity.updateTel, so the request and the response
 * handling match the password-checked path. Unlike that screen, it asks for no password and
 * validates only with ToolLinlUtils.isMobileNO plus an equality check, without
 * StringUtils.isPhone.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.ToolLinlUtils;

public class ChangePhoneInputNewActivity extends UIFragmentActivity implements OnClickListener {

	private EditText nickname,phone1,phone2;
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_phone_three);
		initView();
	}

	private void initView() {
		TextView change = (TextView) findViewById(R.id.submit);
		
		phone1 = (EditText) findViewById(R.id.editText1);
		phone2 = (EditText) findViewById(R.id.editText2);
		// The title-bar submit view becomes the only action on this screen.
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
			if(checkPhone()){
				// Sends the first field, which checkPhone has made sure equals the second.
				ChangePhoneByPwdActivity.updateTel(this, phone1.getText().toString().trim());
			}
		
		}
	}

	

	/**
	 * Returns true only when both trimmed fields pass isMobileNO and are equal. Otherwise it shows
	 * exactly one toast.
	 */
	private boolean checkPhone() {
		boolean result =false;
		String phoneStr1 = phone1.getText().toString().trim();
		String phoneStr2 = phone2.getText().toString().trim();
		 if( ToolLinlUtils.isMobileNO(phoneStr1)&&ToolLinlUtils.isMobileNO(phoneStr2)){
			 if(!phoneStr1.equals(phoneStr2)){
				ToolLinlUtils.showToast(this, "两次输入的手机号不一致");
			}else {
				result =true;
			}
		 }else{
			 ToolLinlUtils.showToast(this, "您输入的手机号有误");
		 }
		return result;
	}

	public void back(View v) {
		// Closing goes through AppManager, like the other phone-change screens.
		AppManager.getAppManager().finishActivity();
	}

	

}
