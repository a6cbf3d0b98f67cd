/*
 * Lists the classes a student belongs to within a school. onCreate reads the studentID and
 * schoolname extras, and initView sets the title and wires up the list. initData then requests the
 * student's classes and gives the adapter a list of maps keyed classID and className. Tapping a
 * row reads that row's map back from the adapter and opens ClassInfoActivity with the same two
 * keys, which are the extras ClassInfoActivity reads.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.SimpleBabyClassAdapter;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentClassesOfSchoolActivity extends UIFragmentActivity implements View.OnClickListener{

		private TextView title_text;
		private ListView mListView;
		private SimpleBabyClassAdapter adaper_1;
		private String studentId;
		private String schoolname;
		/**
		 * Built up by the response handler and passed to the adapter. It is never cleared, and
		 * initData runs only from onCreate.
		 */
		private ArrayList<HashMap<String, Object>> classnameStrings = new ArrayList<HashMap<String,Object>>();
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_schoolclasses);
			Intent intent = this.getIntent();
			 studentId = intent.getStringExtra("studentID");
			 schoolname = intent.getStringExtra("schoolname");
			Log.d("StudentClassesOfSchoolActivity", "-----------------"+"schoolname== "+schoolname);
			initView();
			initData();
		}
		
		private void initView() {
			title_text = (TextView) findViewById(R.id.title_textView);
			title_text.setText(schoolname);
			
			RelativeLayout fanhui_rl = (RelativeLayout) findViewById(R.id.fanhui_rl);
			fanhui_rl.setOnClickListener(this);
			mListView = (ListView) findViewById(R.id.class_list);
			adaper_1 = new SimpleBabyClassAdapter(this);
			mListView.setAdapter(adaper_1);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d("StudentClassesOfSchoolActivity", "--------------------"+"item 被点击了 "+"position=="+position);
					// position indexes the list last passed to setList. Example: a reply item with
					// id 7 and name A is stored as classID 7 and className A, so tapping row 0
					// opens ClassInfoActivity with those extras.
					String classID = adaper_1.getList().get(position).get("classID").toString();
					String className = adaper_1.getList().get(position).get("className").toString();
					Intent classInfo = new Intent(StudentClassesOfSchoolActivity.this,ClassInfoActivity.class);
					classInfo.putExtra("classID", classID);
					classInfo.putExtra("className", className);
					startActivity(classInfo);
				}
			});
		}
		/**
		 * Lifecycle hooks that only call through to the superclass.
		 */
		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onPause() {
			super.onPause();
		}
		private void initData() {
			
			RequestParams params = new RequestParams();
			params.put("studentID", studentId);
			// Passes the application instance, not the activity, as the request context.
			HttpUtil.startHttp(MyApplication.getInstance(), "http://203.0.113.10:8080/weishi/action//organization/studentClassList", params, new HttpUtil.HttpCallBack() {
				
				public void onOk(JSONObject obj) {
					Log.d("StudentClassesOfSchoolActivity", "-----------------"+"obj== "+obj);
					final String code = obj.optString("code");
					final String message = obj.optString("msg");
					final JSONArray data = obj.optJSONArray("data");
					
					StudentClassesOfSchoolActivity.this.runOnUiThread(new Runnable() {
						// Holds the name of the item currently being copied; it is used only
						// inside the loop.
						private String classname;
						@Override
						public void run() {
							// With code 0, every element of data becomes one row, in the order the
							// server sent them.
							if (code.equals("0")) {
								for (int i = 0; i < data.length(); i++) {
									 HashMap<String, Object> info = new HashMap<String, Object>();
									JSONObject item = data.optJSONObject(i);
									classname = item.optString("name");
									info.put("classID", item.optString("id"));
									info.put("className", classname);
									classnameStrings.add(info);
								}
								adaper_1.setList(classnameStrings);
								Log.d("StudentClassesOfSchoolActivity", "-----------------"+"classnameStrings== "+String.valueOf(classnameStrings));
							} else if(!code.equals("-999")){
								ToastUtil.MyToast(StudentClassesOfSchoolActivity.this, message);
							}
						}
					});
				}
				
				@Override
				public void onFail() {
				}
			});
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fanhui_rl:
				finish();
				break;

			default:
				break;
			}		
		}
}
