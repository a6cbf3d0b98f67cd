/*
 * Shows the static terms-of-service page: it sets the layout and title, and tapping fanhui_rl
 * finishes the activity.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

public class ProvisionActivity extends UIFragmentActivity implements View.OnClickListener{
	
	private TextView title_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_provision);
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("服务条款");
		RelativeLayout fanhui_rl = (RelativeLayout) findViewById(R.id.fanhui_rl);
		fanhui_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view id other than fanhui_rl is ignored.
		switch (v.getId()) {
		case R.id.fanhui_rl:
			finish();
			break;
		default:
			break;
		}
	}
}
