/*
 * Sets a new password for the account identified by the phone number in the "phone" extra, without
 * asking for the old one. onClick reads the new password and its repeat, and requires both to be
 * non-empty and equal. SetPwd then posts the phone and the new password; on code 0 it opens
 * LoginActivity and finishes this screen. SettingPwd sends an old/new password pair in the same
 * way ResetPwdActivity does.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ResetPwd_1Activity extends BaseActivity implements View.OnClickListener{
	private TextView title_text,next;
	private EditText pwd_1,pwd_2,pwd_3;
	private String jiu_mima,xin_mima,xin_mima1;
	
	/**
	 * Null if the launching intent lacks the extra; it is sent unchanged as "tel".
	 */
	private String phone=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The resetpwd1 layout must provide the same view ids that initView looks up.
		setContentView(R.layout.resetpwd1);
		
		phone=getIntent().getStringExtra("phone");
		initView();
	}
	private void initView() {
		title_text=(TextView)findViewById(R.id.title_textView);
		title_text.setText("重置登录密码");
		
		pwd_1=(EditText)findViewById(R.id.reset_edit_pwd1);
		pwd_2=(EditText)findViewById(R.id.reset_edit_pwd2);
		pwd_3=(EditText)findViewById(R.id.reset_edit_pwd3);
		
		Button left_button=(Button)findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		next=(TextView)findViewById(R.id.resetPwd_next);
		next.setOnClickListener(this);
		
	}
	public void back(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		case R.id.resetPwd_next:
			// Only the second and third fields are read; pwd_1 is looked up in initView but never
			// read.
			xin_mima = pwd_2.getText().toString().trim();
			xin_mima1 = pwd_3.getText().toString().trim();
			if (!TextUtils.isEmpty(xin_mima) && !TextUtils.isEmpty(xin_mima1)) {
				if (TextUtils.equals(xin_mima, xin_mima1)) {
					SetPwd();
				} else {
					
					Toast.makeText(ResetPwd_1Activity.this, "新密码二次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastUtil.MyToast(ResetPwd_1Activity.this, "请输入新密码或旧密码");
			}
			break;
		case R.id.left_button:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 设置密码
	 */
	private void SetPwd(){
		// No progress dialog is shown and onFail is empty, so a network failure gives the user no
		// feedback.
		RequestParams params = new RequestParams();
		params.put("tel",phone);
		params.put("pwd", xin_mima);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//register/reSet", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				 String code = obj.optString("code");
		         String message = obj.optString("msg");
		         // On success this activity finishes after starting LoginActivity; any other code,
		         // including -999, only toasts the server message.
		         if(code.equals("0")){
		        	 Toast.makeText(ResetPwd_1Activity.this, message, Toast.LENGTH_SHORT).show();
		        	 Intent ResetPwd = new Intent(ResetPwd_1Activity.this,LoginActivity.class);
		        	 startActivity(ResetPwd);
		        	 finish();
		         	}else{
							Toast.makeText(ResetPwd_1Activity.this, message, Toast.LENGTH_SHORT).show();
						}
			}
			@Override
			public void onFail() {
				
			}
		});
		
	}
	
	
	/**
	 * 原密码验证无误，开始设置新密码
	 */
	private void SettingPwd(String pwd1,String pwd2){
		// pwd1 is sent as the current password and pwd2 as the new one; unlike ResetPwdActivity's
		// version, no dialog is involved.
		RequestParams params = new RequestParams();
		params.put("pwd", pwd1);
		params.put("newpwd", pwd2);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//register/updatePWD", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				 String code = obj.optString("code");
		         String message = obj.optString("msg");
		         if(code.equals("0")){
		        	 Toast.makeText(ResetPwd_1Activity.this, message, Toast.LENGTH_SHORT).show();
		        	 Intent ResetPwd = new Intent(ResetPwd_1Activity.this,LoginActivity.class);
		        	 startActivity(ResetPwd);
		         	} else if (code.equals("-999")) {
						Intent i = new Intent(ResetPwd_1Activity.this, LoginActivity.class);
						startActivity(i);
					}else{
							Toast.makeText(ResetPwd_1Activity.this, message, Toast.LENGTH_SHORT).show();
						}
			}
			
			@Override
			public void onFail() {
				ToastUtil.MyToast(ResetPwd_1Activity.this, "密码修改失败，请重新操作");
				
			}
		});
	}
	
	
}
