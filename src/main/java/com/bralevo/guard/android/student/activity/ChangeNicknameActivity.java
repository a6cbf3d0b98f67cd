/*
 * Shows a small dialog-style screen with one text field that either edits a relationship label or
 * renames the child. The caller passes studentID and state in the Intent, and state decides both
 * the heading set in initView and what the confirm button does in onClick. In relationship mode
 * the trimmed text goes back to the caller under the extra ralationship with no network call.
 * Otherwise the text is posted to the server, and on code 0 it is saved to the names preferences
 * as studentName and returned under nicheng, both with RESULT_OK.
 */
package com.bralevo.guard.android.student.activity;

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
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ChangeNicknameActivity extends UIFragmentActivity implements
		OnClickListener {

	private TextView yes_call;
	private EditText nicheng;
	/**
	 * Set only inside the success callback, to the text that was just stored and returned.
	 */
	private String data;
	/**
	 * studentID and state come from the launching Intent and may be null. A null state counts as
	 * nickname mode because every check is written as "-1".equals(state).
	 */
	private String studentID;
	private String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.dialog_change_nickname);
		Intent intent=getIntent();
		studentID=intent.getStringExtra("studentID");
		state=intent.getStringExtra("state");
		initView();
	}

	private void initView() {
		yes_call = (TextView) findViewById(R.id.yes_call);
		nicheng = (EditText) findViewById(R.id.nickname1);
		TextView no = (TextView) findViewById(R.id.no);
		TextView phoneNumber=(TextView)findViewById(R.id.phoneNumber);
		// The heading follows the same state test as onClick, so the label always matches the
		// action the confirm button takes.
		if("-1".equals(state)){
			phoneNumber.setText("修改关系");
		}else{
			phoneNumber.setText("宝贝昵称");
		}
		no.setOnClickListener(this);
		yes_call.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			finish();
			break;

		case R.id.yes_call:
			// state "-1" edits the relationship locally; otherwise the nickname is sent to the server
			if("-1".equals(state)){
				// The empty check runs on the untrimmed text, so input made only of spaces passes
				// here and returns an empty string after trim.
				if(TextUtils.isEmpty(nicheng.getText().toString())){
					ToastUtil.MyToast(this, "关系不能为空");
				}else{
					Intent intent = new Intent();
					intent.putExtra("ralationship", nicheng.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				}
			}else{
				// Nickname mode has no empty check before posting, so an empty field is sent as an
				// empty value.
				RequestParams params=new RequestParams();
				params.put("studentID", studentID);
				params.put("key", "nickname");
				// The key and value pair names which field of the child record the server should
				// change.
				params.put("value", nicheng.getText().toString().trim());
				HttpUtil.startHttp(ChangeNicknameActivity.this, "http://203.0.113.10:8080/weishi/action//parent/updateBaby", params, new HttpUtil.HttpCallBack() {

	                @Override
	                public void onOk(JSONObject obj) {
	                    String code = obj.optString("code");
	                    String message=obj.optString("msg");
	                    if(code.equals("0")){

	                        // The field is read again when the callback runs rather than reusing
	                        // the value that was sent.
	                        data = nicheng.getText().toString().trim();
	    					SharedPreferences sh = getSharedPreferences("names",Context.MODE_PRIVATE);
	    					SharedPreferences.Editor editor =sh.edit();
	    					editor.putString("studentName",data);
	    					// commit writes synchronously, so the stored name is on disk before
	    					// finish returns to the caller.
	    					editor.commit();
	    					Intent intent = new Intent();
	    					intent.putExtra("nicheng", data);
	    					setResult(RESULT_OK, intent);
	    					finish();
	                    }
	            		
	                    // -999 opens LoginActivity without finishing this screen. Every other
	                    // code, 0 included, shows the server's msg as a toast, so a success also
	                    // shows that message.
	                    if (code.equals("-999")) {
	                        Intent intent = new Intent(ChangeNicknameActivity.this, LoginActivity.class);
	                        startActivity(intent);
	                    }else {
	                        Toast.makeText(ChangeNicknameActivity.this, message, Toast.LENGTH_SHORT).show();
	                    }

	                }

	                @Override
	                public void onFail() {
	                }
	            });
			}
			break;

			
		}
		
	}


}
