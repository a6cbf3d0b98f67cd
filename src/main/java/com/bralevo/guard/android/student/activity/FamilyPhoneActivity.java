/*
 * Lists the family members of the student whose ID arrives as the "studentID" intent extra.
 * initData sends two requests with the same parameters to the family endpoint. startHttp reads an
 * object response into FamilyItem maps and handles the login and error codes. startHttpList reads
 * an array response into FamilyItem and is the only path that binds a FamilyPhoneAdapter to the
 * list. The title bar's left button closes the screen, and the add icon opens AddFamliyMenbers.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.FamilyPhoneAdapter;
import com.bralevo.guard.android.student.bean.FamilyDetail;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyPhoneActivity extends BaseActivity implements View.OnClickListener {
	private FamilyPhoneActivity mContext;
	private TextView title_text;
	private ListView lst;
	private ArrayList<HashMap<String, Object>> FamilyItem;
	private FamilyPhoneAdapter adapter;
	HashMap<String, Object> map;
	private List<FamilyDetail> list_1 = null;
	private SharedPreferences sp;
	private String studentID = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_phone);
		mContext = this;
		Intent intent = getIntent();
		// Null when the launching intent did not put the extra.
		studentID = intent.getStringExtra("studentID");
		initView();
		initData();
	}
	
	private void initView() {
		title_text = (TextView)findViewById(R.id.title_textView);
		title_text.setText("家庭成员");
		TextView fanhui_tv = (TextView)findViewById(R.id.fanhui_tv);
		fanhui_tv.setVisibility(View.INVISIBLE);
		Button left_button = (Button)findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		ImageView add = (ImageView)findViewById(R.id.iv_new_contact);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);
		
		// initData's list callback sets the adapter on lst, so this lookup must come before
		// initData in onCreate.
		lst = (ListView)findViewById(R.id.family_phone_lst);
	}
	private void initData() {
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		// Object-style request: on "0" it rebuilds FamilyItem from data, on "-999" it opens
		// LoginActivity, and on any other code it toasts msg. It does not update the list view.
		HttpUtil.startHttp(mContext, "http://203.0.113.10:8080/weishi/action//parent/family", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String message = obj.optString("msg");
				JSONArray data = obj.optJSONArray("data");
				if (code.equals("0")) {
					// A new list per response; whichever callback finishes last leaves its list in
					// FamilyItem.
					FamilyItem = new ArrayList<HashMap<String, Object>>();
					if (data != null) {
						// 有数据的情况
						for (int i = 0; i < data.length(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							JSONObject json = data.optJSONObject(i);
							String id = json.optString("id");
							String identity = json.optString("identity");
							String is_admin = json.optString("is_admin");
							String is_self = json.optString("is_self");
							String phone = json.optString("phone");
							map.put("id", id);
							map.put("identity", identity);
							map.put("is_admin", is_admin);
							map.put("is_self", is_self);
							map.put("phone", phone);
							FamilyItem.add(map);
						}
					}

				}
				else if (code.equals("-999"))
				{
					Intent intent = new Intent(FamilyPhoneActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(FamilyPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {
			}
		});
		// Array-style request with the same params. Each element becomes a map with id, identity,
		// is_admin, is_self and phone keys, and the result replaces FamilyItem.
		HttpUtil.startHttpList(mContext, "http://203.0.113.10:8080/weishi/action//parent/family", params, new HttpUtil.HttpListCallBack() {
			@Override
			public void onOk(JSONArray arr) {
				FamilyItem = new ArrayList<HashMap<String, Object>>();
				if (arr != null) {
					for (int i = 0; i < arr.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject json = arr.optJSONObject(i);
						String id = json.optString("id");
						String identity = json.optString("identity");
						String is_admin = json.optString("is_admin");
						String is_self = json.optString("is_self");
						String phone = json.optString("phone");
						map.put("id", id);
						map.put("identity", identity);
						map.put("is_admin", is_admin);
						map.put("is_self", is_self);
						map.put("phone", phone);
						FamilyItem.add(map);
					}
				}
				// A fresh adapter is built on every response rather than updating an existing one.
				adapter = new FamilyPhoneAdapter(mContext,FamilyItem);
				lst.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail() {
				// A failed array request only prints to standard output; the list stays as it was.
				System.out.println("数据获取失败");
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// left_button and back both finish the activity, the first through this listener and the
		// second through a layout click handler.
		case R.id.left_button:
			finish();
			break;
		case R.id.iv_new_contact:
			Intent intent2 = new Intent(getApplicationContext(),AddFamliyMenbers.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}
	
	public void back(View v) {
		finish();
	}
	
}
