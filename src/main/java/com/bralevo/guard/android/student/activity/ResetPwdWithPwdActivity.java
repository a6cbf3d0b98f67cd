/*
 * Shows the password-reset layout with its button relabeled, but both the submit and back buttons
 * only close the screen, without reading any field or contacting the server.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;

public class ResetPwdWithPwdActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_text,next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as ResetPwdActivity; only the title text and the button label are
		// changed here.
		setContentView(R.layout.resetpwd);
		title_text=(TextView)findViewById(R.id.title_textView);
		title_text.setText("重置登录密码");
		Button left_button=(Button)findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		next=(TextView)findViewById(R.id.resetPwd_next);
		next.setText("提交");
		next.setOnClickListener(this);
		
	}
	public void back(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.resetPwd_next:
			finish();
			break;
		case R.id.left_button:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
}
