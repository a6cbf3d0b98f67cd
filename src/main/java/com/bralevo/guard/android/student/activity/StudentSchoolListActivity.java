/*
 * Shows the classes of one school for a student. onCreate reads the student id and school name
 * from the launching intent, initView sets the title and attaches the list adapter, and initData
 * posts the student id to the class-list endpoint. Each element of the reply's data array becomes
 * a map with "classID" and "className" keys in classnameStrings, which is handed to the adapter on
 * the UI thread. Tapping a row opens ClassInfoActivity with that row's id and name.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class StudentSchoolListActivity extends UIFragmentActivity {
	private TextView title_text;
	
	private String studentId;//学生ID，关于这个学生的班级
	private String schoolname;
	/**
	 * Rows behind the list; each map holds "classID" and "className" strings and is added only in
	 * the success branch of the request callback.
	 */
	private ArrayList<HashMap<String,Object>> classnameStrings=new ArrayList<HashMap<String,Object>>();
	private SimpleBabyClassAdapter adapter;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolclasses);
		Intent intent=getIntent();
		studentId=intent.getStringExtra("studentID");//获取所有班级 需要带上登录该学生的信息
		schoolname=intent.getStringExtra("schoolname");
		Log.d("StudentClassesOfSchoolActivity", "-----------------schoolname== "+schoolname);
		// initView runs first so adapter exists before the request callback calls setList on it.
		initView();
		initData();

	}
	
	private void initView(){
		title_text=(TextView) findViewById(R.id.title_textView);
		title_text.setText(schoolname);
		
		mListView=(ListView) findViewById(R.id.class_list);//班级列表
		adapter=new SimpleBabyClassAdapter(this);
		mListView.setAdapter(adapter);//班级
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int pos=position;
				Log.d("StudentClassesOfSchoolActivity", "--------------------item 被点击了 position=="+pos);
				
				// Reads from the adapter's own list, so position indexes the rows as currently
				// shown; the keys are the ones put in initData.
				String classID=adapter.getList().get(pos).get("classID").toString();
				String className=adapter.getList().get(pos).get("className").toString();
				Intent intent=new Intent(StudentSchoolListActivity.this,ClassInfoActivity.class);
				intent.putExtra("classID", classID);
				intent.putExtra("className", className);
				startActivity(intent);
			}
			
		});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	private void initData(){
		
		RequestParams params = new RequestParams();
		params.put("studentID",studentId);
		HttpUtil.startHttp(MyApplication.getInstance(),
				"http://203.0.113.10:8080/weishi/action//organization/studentClassList",
				params, new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						
						Log.d("StudentClassesOfSchoolActivity", "-----------------obj== "+obj);
						
						// optString gives "" when a key is absent, so a reply with no code matches
						// neither branch and ends in the toast branch.
						final String code = obj.optString("code");
						final String message = obj.optString("msg");
						final JSONArray data = obj.optJSONArray("data");
						
						// runOnUiThread puts the list and adapter update on the main thread,
						// whichever thread onOk is called on.
						runOnUiThread(new Runnable() {
							private String classname;

							@Override
							public void run() {
								// Code "0" is success: an element such as {"id":"12","name":"Class
								// 3"} becomes classID "12", className "Class 3"; "-999" does
								// nothing, and any other code shows msg as a toast.
								if (code.equals("0")) {
									
									
									for(int i=0;i<data.length();i++){
										HashMap<String,Object> info=new HashMap<String,Object>();
										JSONObject item=data.optJSONObject(i);
										classname=item.optString("name");
										info.put("classID", item.optString("id"));
										info.put("className", classname);
										classnameStrings.add(info);
										
									
									}
									// The adapter gets the whole accumulated list in one call
									// after the loop.
									adapter.setList(classnameStrings);
									Log.d("StudentClassesOfSchoolActivity", "-----------------classnameStrings== "+String.valueOf(classnameStrings));
									
								} else if (code.equals("-999")) {
									
								} else 
									ToastUtil.MyToast(StudentSchoolListActivity.this, message);
								
							}
						});
					}

					// A failed request does nothing, so the list stays as it was.
					@Override
					public void onFail() {

					}
				});
		
	}
	
	
	
}
