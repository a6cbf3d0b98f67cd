/*
 * Reuses the contacts list but overrides onPick. The chosen name and phone, the student and class
 * from the launching intent, and the date and times stored in "names" are posted to the server.
 * The reply's code decides the outcome: "0" shows the message and closes, "-999" opens the login
 * screen, and anything else only shows the message.
 */
package com.bralevo.guard.android.student.sortlistview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 委托联系人接送：the contact picked is the one the child's pick-up (the class and the day and
 * time saved in "names") is delegated to.
 */
public class Contacts_jiesong_Activity extends ContactsActivity {
	private String studentID;
	private String classID;
	private String className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate builds the list and the title view first, so the title can be replaced
		// here.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		studentID = intent.getStringExtra("studentId");
		classID = intent.getStringExtra("classId");
		className = intent.getStringExtra("className");
		title.setText(className + " 委托接送人");
	}

	@Override
	protected void onPick(HashMap<String, String> contact) {
		SharedPreferences sh = getSharedPreferences("names", MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		params.put("classID", classID);
		params.put("name", contact.get("name"));
		params.put("phone", contact.get("phone"));
		// Preference values that are missing are sent as empty strings.
		params.put("date", sh.getString("dateStr", ""));
		params.put("times", sh.getString("times", ""));
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/parent/weituo", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String message = obj.optString("msg");
						// optString gives "" for a missing key, so a reply without a code falls to
						// the last branch.
						if (code.equals("0")) {
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							finish();
						} else if (code.equals("-999")) {
							// This screen stays open underneath the login screen.
							startActivity(new Intent(Contacts_jiesong_Activity.this, LoginActivity.class));
						} else {
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
					}
				});
	}
}
