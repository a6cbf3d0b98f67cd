/*
 * Shows the details of one attendance record. The caller passes id and attend_type, which are
 * posted to the server, along with avatar and teacherName, and schoolID is read from the names
 * preferences. The response fills the name, time, address and teacher views, sets the in-school
 * indicator and stores teacher_id in the kaoqing preferences. Tapping imageView2 opens
 * TeacherHomeActivity with the teacher ID and name from that response.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class CheckStudentDetailActivity extends UIFragmentActivity implements
		OnClickListener {

	private TextView title_text;
	private TextView data_name;
	private long exitTime = 0;
	private String id = null;
	private String type = null;
	private TextView data_time;
	private TextView data_address;
	private Button data_teacher;
	private ImageView imageView1, imageView2;

	private String schoolID;
	private Button prarent;
	private Button teacher;
	private String avatar;
	private TextView biaoti;
	/**
	 * teacherID is filled only by the server response and then forwarded in onClick.
	 */
	private String teacherID;
	/**
	 * techer_name holds the name from the response, which is what onClick forwards. teacherName
	 * holds the Intent extra instead.
	 */
	private String techer_name;
	private String teacherName;
	private ImageView touxiang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_detail);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("attend_type");
        SharedPreferences sp = getSharedPreferences("names", Context.MODE_PRIVATE);
        // Defaults to "" when no school has been saved under names.
        schoolID = sp.getString("schoolID", "");
        avatar = intent.getStringExtra("avatar");
		teacherName = intent.getStringExtra("teacherName");
		// initView must run first, because the response callback started by initData writes to the
		// views it looks up.
		initView();
		initData();
	}

	public void initView() {
		biaoti = (TextView) findViewById(R.id.title_textView);
		biaoti.setText("巡视详情");
		data_name = (TextView) findViewById(R.id.textView6);
		imageView1 = (ImageView) findViewById(R.id.imageViewInSchool);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		data_time = (TextView) findViewById(R.id.textView7);
		data_address = (TextView) findViewById(R.id.textView8);
		data_teacher = (Button) findViewById(R.id.textView9);
		imageView2.setOnClickListener(this);
	}
	public void initData() {
		Attendance_deaill();
	}

	private void Attendance_deaill() {
		RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        Log.d("CheckStudentDetailActivity", "家长端考勤的巡视详情----------： id="+id+"  type="+type);
        HttpUtil.startHttp(CheckStudentDetailActivity.this,
                "http://203.0.113.10:8080/weishi/action//organization/attentdetail", params, new HttpUtil.HttpCallBack() {
                    @Override
                    public void onOk(JSONObject obj) {
                    	Log.d("CheckStudentDetailActivity", "家长端考勤的巡视详情,服务器返回的数据----------："+obj);
                        String code = obj.optString("code");
                        String message = obj.optString("msg");
                        JSONObject data = obj.optJSONObject("data");
                        // Views are filled only when the code is 0 and data is present. Otherwise
                        // they keep their layout values.
                        if (code.equals("0")) {
                            if (data != null) {
                            	String address = data.optString("address");
                            	String createTime = data.optString("createTime");
                            	String idstu = data.optString("id");
                            	String type = data.optString("type");
                            	String name = data.optString("name");
                            	String isinschool = data.optString("isinschool");
                            	String parentName = data.optString("parentName");
                            	// Stored in fields so that onClick can pass the same teacher on to
                            	// TeacherHomeActivity.
                            	techer_name = data.optString("teacherName");
                            	 teacherID = data.optString("teacher_id");
                            	// The teacher_id from this response replaces any value saved
                            	// earlier under kaoqing, and commit writes it synchronously.
                            	SharedPreferences sb=getSharedPreferences("kaoqing",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=sb.edit();
                                editor.putString("teacher_id",teacherID);
                                editor.commit();
                                // optString returns an empty string for a missing key, so a
                                // missing name shows as blank text.
                                if(name!=null){
                                	data_name.setText(name);
                                }else{
                                	data_name.setText("");
                                }
                                // An empty isinschool sets the kaiguan drawable and "-1" sets
                                // close_icon. Any other value leaves the background defined in the
                                // layout.
                                if(StringUtils.isEmpty(isinschool)){
                                	imageView1.setBackgroundResource(R.drawable.kaiguan);
                                }else if("-1".equals(isinschool)){
                                	imageView1.setBackgroundResource(R.drawable.close_icon);
                                }
                                if(createTime!=null){
                                	data_time.setText(createTime);
                                }else{
                                	data_time.setText("");
                                }
                                if(address!=null){
                                	data_address.setText(address);
                                }else{
                                	data_address.setText("");
                                }
                                if(techer_name!=null){
                                	data_teacher.setText(techer_name);
                                }else{
                                	data_teacher.setText("");
                                }
                            }
                        }
                        // -999 opens login without finishing this screen. Every other code, 0
                        // included, toasts the server msg.
                        if (code.equals("-999")) {
                            Intent intent = new Intent(CheckStudentDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CheckStudentDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.imageView2:
			// Before the response arrives, teacherID and techer_name are still null and are passed
			// on that way. The avatar from the launching Intent is passed as teacherHead.
			Intent intent = new Intent(getApplicationContext(),TeacherHomeActivity.class);
			intent.putExtra("teacherID",teacherID);
			intent.putExtra("schoolID", schoolID);
			intent.putExtra("teacherName", techer_name);
			intent.putExtra("teacherHead",avatar);
			startActivity(intent);
			break;
			
		}
	}

	/**
	 * Layout onClick handler that finishes directly.
	 */
	public void back(View v) {
		finish();
	}
}
