/*
 * Shows one class's detail screen. It takes the class ID and name from the launching Intent, asks
 * the server for the class record, and fills in the head teacher, assistant, scheduled teacher and
 * student count. initView must run before initData, because the response handler writes into the
 * views that initView looks up. The response also stores each teacher's ID and name plus the
 * school ID in fields. onClick later reads those fields to open TeacherHomeActivity for a teacher,
 * or ClassStudentLstActivity for the class. Coming back to the screen sends the request again.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ClassInfoActivity extends UIFragmentActivity implements View.OnClickListener {

	private TextView title_text;
	private ClassInfoActivity mContext;
	private String classID,className;
	private TextView tv_headteacher,tv_assistant,tv_scheduled,tv_studentCount;
	/**
	 * Filled from the response's clazz object; each ID is passed as the teacherID extra when its
	 * row is tapped.
	 */
	private String headmasterID,assistantID,scheduledID;
	/**
	 * Display names from the response; an empty one also marks the row as not tappable in onClick.
	 */
	private String headmastername,assistantname,scheduledname;
	private ImageView headmaster_arrow,assistant_arrow,schedule_arrow;
	private String schoolID ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detailinfo);
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		initView();
		initData();
		
	}

	private void initView() {
		//返回
		RelativeLayout fanhui_rl = (RelativeLayout) findViewById(R.id.fanhui_rl);
		fanhui_rl.setOnClickListener(this);
		//获取传过来的班级id
		classID = getIntent().getStringExtra("classID");
		// Used for the title here and forwarded as the name extra to the student list.
		className = getIntent().getStringExtra("className");
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText(className);
		//班级主任
		tv_headteacher = (TextView) findViewById(R.id.headteacher);
		//班级助理
		tv_assistant = (TextView) findViewById(R.id.assistant);
		//班级值日老师
		tv_scheduled = (TextView) findViewById(R.id.scheduled);
		//班里现有学生人数
		tv_studentCount = (TextView) findViewById(R.id.studentCount);
		
		//班主任
		LinearLayout headteacher = (LinearLayout) findViewById(R.id.ll_choose_headteacher);
		//班级助理
		LinearLayout ll_assistant = (LinearLayout) findViewById(R.id.ll_assistant);
		//查找班上值日老师
		LinearLayout ll_check_teacher = (LinearLayout) findViewById(R.id.ll_check_teacher);
		//查找班上学生
		LinearLayout ll_student = (LinearLayout) findViewById(R.id.ll_student);
		headmaster_arrow = (ImageView) findViewById(R.id.headmaster_arrow);
		assistant_arrow  = (ImageView) findViewById(R.id.assistant_arrow);
		schedule_arrow = (ImageView) findViewById(R.id.scheduled_arrow);
		
		headteacher.setOnClickListener(this);
		ll_assistant.setOnClickListener(this);
		ll_check_teacher.setOnClickListener(this);
		ll_student.setOnClickListener(this);
	}
	
	/**
	 * Sends classID to the class detail endpoint through HttpUtil. onOk parses the reply, and
	 * onFail does nothing, so the views keep their layout defaults.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.put("classID", classID);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//organization/classDetail", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				Log.d("ClassInfoActivity", "-----班级详情包括------------------"+"obj== "+obj);
				final String code = obj
						.optString("code");
				final String message = obj.optString("msg");

				final JSONObject data = obj
						.optJSONObject("data");
				System.out.println("data" + data);
				
				// Posts the view updates with runOnUiThread so they run on the main thread,
				// whatever thread delivers onOk.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {	
						if (code.equals("0")) {
							// IDs and the student count come from data.clazz, while the display
							// names come from same-named fields directly on data.
							JSONObject clazz = data.optJSONObject("clazz");
							headmasterID = clazz.optString("headmaster");
							assistantID = clazz.optString("assistant");
							scheduledID = clazz.optString("scheduled");
							schoolID = clazz.optString("schoolId");
							
							headmastername = data.optString("headmaster");
							// Example: data.headmaster is an empty string, so the arrow is hidden
							// and the text reads 暂无. A later tap on the row then does nothing,
							// because onClick checks the same name.
							if (StringUtils.isEmpty(headmastername)) {
								headmaster_arrow.setVisibility(View.INVISIBLE);
								tv_headteacher.setText("暂无");
							} else {
								tv_headteacher.setText(headmastername);
							}
							assistantname = data.optString("assistant");
							if (StringUtils.isEmpty(assistantname)) {
								assistant_arrow.setVisibility(View.INVISIBLE);
								tv_assistant.setText("暂无");
							} else {
								tv_assistant.setText(assistantname);
							}
							scheduledname = data.optString("scheduled");
							if (StringUtils.isEmpty(scheduledname)) {
								schedule_arrow.setVisibility(View.INVISIBLE);
								tv_scheduled.setText("暂无");
							} else {
								tv_scheduled.setText(scheduledname);
							}
							// Shown exactly as the server sends it, with no number formatting.
							String studentCount = clazz.optString("studentCount");
							tv_studentCount.setText(studentCount);	
						} else if (!code.equals("-999")) {
							ToastUtil.MyToast(ClassInfoActivity.this, message);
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
	protected void onRestart() {
		// Reloads the details each time the screen returns from another activity, such as a
		// teacher page or the student list.
		initData();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.fanhui_rl:
				finish();
				break;
			case R.id.ll_choose_headteacher:
				// The check is on the name, not the ID, so a row showing 暂无 ignores taps.
				if (!StringUtils.isEmpty(headmastername)) {
					Intent intent = new Intent(mContext,TeacherHomeActivity.class);
					intent.putExtra("teacherID", headmasterID);
					intent.putExtra("schoolID", schoolID);
					intent.putExtra("teacherName", headmastername);
					startActivity(intent);
				}
				break;		
			case R.id.ll_assistant:
				if (!StringUtils.isEmpty(assistantname)) {
					Intent assistant = new Intent(mContext,TeacherHomeActivity.class);
					assistant.putExtra("teacherID", assistantID);
					assistant.putExtra("schoolID", schoolID);
					assistant.putExtra("teacherName", assistantname);
					startActivity(assistant);
				}
				break;
			case R.id.ll_check_teacher:
				if (!StringUtils.isEmpty(scheduledname)) {
					Intent check_teacher = new Intent(mContext,TeacherHomeActivity.class);
					check_teacher.putExtra("teacherID", scheduledID);
					check_teacher.putExtra("schoolID", schoolID);
					check_teacher.putExtra("teacherName", scheduledname);
					startActivity(check_teacher);
				}
				break;
			case R.id.ll_student:
				// The student list reads the class name from the name extra, not from className.
				Intent studentLst = new Intent(mContext,ClassStudentLstActivity.class);
				studentLst.putExtra("classID", classID);
				studentLst.putExtra("name", className);
				startActivity(studentLst);
				break;
			default:
				break;
		}
	}
}
