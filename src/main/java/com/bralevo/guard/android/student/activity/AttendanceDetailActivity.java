/*
 * Shows the details of one attendance record. onCreate takes the record id and attend_type from
 * the launching intent and schoolID from the "names" preferences. It then builds the views, hiding
 * sections by type, and posts id and type to the server. The response callback fills the text
 * views and keeps the teacher's id and name in fields. It also stores teacher_id in the "kaoqing"
 * preferences. Tapping imageView2 later passes those fields, with schoolID and the intent's
 * avatar, to TeacherHomeActivity.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 
 * 考勤详情
 */

public class AttendanceDetailActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private TextView title_text;
	private TextView data_name, data_address, data_time;
	private Button teacher;
	private LinearLayout ll_punch_card;
	private TextView tv_punchCard;

	private Button prarent;
	private ImageView imageView2, touxiang;
	/**
	 * Filled from the server's teacherName. This, not the intent's teacherName, is what onClick
	 * passes on.
	 */
	private String techer_name;
	private TextView tv_jiesong;
	private LinearLayout ll_parent;
	private RelativeLayout rl_teacher_parent;
	private long exitTime = 0;
	private LinearLayout ll_teacher_parent;
	private String schoolID;
	private String id = null;
	private String type = null;
	/**
	 * Stays null until a successful response, so a tap on imageView2 before then sends a null
	 * teacherID extra.
	 */
	private String teacherID;
	private String teacherName;
	private String avatar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 去掉显示的标题头部,在setcontentview 上面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(AttendanceDetailActivity.this);
		
		Intent intent=this.getIntent();
		
		// id and attend_type identify the record and are sent unchanged as the request's id and
		// type parameters.
		id=intent.getStringExtra("id");
		type=intent.getStringExtra("attend_type");
		SharedPreferences user1 = this.getSharedPreferences("names",
				Context.MODE_PRIVATE);
		// Falls back to "" when no school has been stored in "names" yet.
		schoolID = user1.getString("schoolID", "");
		avatar=intent.getStringExtra("avatar");
		teacherName=intent.getStringExtra("teacherName");
		// The layout must be set before initView, because findViewById only finds views after
		// setContentView.
		setContentView(R.layout.activity_attendance_detail);
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("考勤详情");
		ll_punch_card = (LinearLayout) findViewById(R.id.ll_punch_card);
		tv_punchCard = (TextView) findViewById(R.id.tv_punchCard);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_jiesong = (TextView) findViewById(R.id.nimen);
		
		ll_teacher_parent = (LinearLayout) findViewById(R.id.ll_teacher_parent);
		// The type string picks the visible sections and the label. For example, "2" hides the
		// punch-card and parent rows and labels the row "巡视老师". Only "5" keeps the punch-card row.
		// Any other value, null included, hides nothing.
		if ("1".equals(type)) {
			ll_punch_card.setVisibility(View.GONE);
			ll_teacher_parent.setVisibility(View.GONE);
		} else if ("2".equals(type)) {
			ll_punch_card.setVisibility(View.GONE);
			ll_parent.setVisibility(View.GONE);
			tv_jiesong.setText("巡视老师");
		} else if ("3".equals(type)) {
			ll_punch_card.setVisibility(View.GONE);
			tv_jiesong.setText("家长接送");
		} else if ("4".equals(type)) {
			ll_punch_card.setVisibility(View.GONE);
			ll_parent.setVisibility(View.GONE);
			tv_jiesong.setText("考勤老师");
		} else if ("5".equals(type)) {
			ll_parent.setVisibility(View.GONE);
			tv_jiesong.setText("考勤老师");
		}

		data_name = (TextView) findViewById(R.id.textView6);
		data_address = (TextView) findViewById(R.id.textView8);
		data_time = (TextView) findViewById(R.id.textView7);
		teacher = (Button) findViewById(R.id.teacher);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		prarent = (Button) findViewById(R.id.textView0);
		touxiang = (ImageView) findViewById(R.id.imageView1);
		// Only the teacher image is clickable; onClick handles nothing else.
		imageView2.setOnClickListener(this);
	}

	private void initData() {

		Attendance_deaill();

	}

	// 返回
	public void back(View v) {
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			
			Intent intent2=new Intent(getApplicationContext(),TeacherHomeActivity.class);
			intent2.putExtra("teacherID", teacherID);
			intent2.putExtra("schoolID", schoolID);
			intent2.putExtra("teacherName", techer_name);
			intent2.putExtra("teacherHead", avatar);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	
private void Attendance_deaill()
{
	
	RequestParams params = new RequestParams();
	System.out.println("id===" + id);
	params.put("id", id);
	params.put("type", type);
	HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//organization/attentdetail",
			params, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {
					Log.e("schoolID", "家长接送考勤详情----------------" + obj.toString());
					// "0" means success, "-999" sends the user to the login screen, and any other
					// code shows a toast.
					String code = obj.optString("code");
					JSONObject data = obj.optJSONObject("data");
					if (code.equals("0")) {
						
						String address=data.optString("address");
						String createTime=data.optString("createTime");
						// These locals shadow the id and type fields, so the fields keep the
						// values from the intent.
						String id=data.optString("id");
						String type=data.optString("type");
						String name=data.optString("name");
						String code1=data.optString("code");
						String parentname= data.optString("parentName");
						System.out.println("parentName=="+parentname);
						techer_name=data.optString("teacherName");
						String teacher_id=data.optString("teacher_id");
						teacherID = teacher_id;
						// teacher_id is also persisted under "kaoqing", and commit writes it
						// synchronously.
						SharedPreferences kaoqinging = getSharedPreferences(
								"kaoqing", Context.MODE_PRIVATE);
						SharedPreferences.Editor useredit = kaoqinging
								.edit();
						useredit.putString("teacher_id",teacher_id);
						useredit.commit();
						data_name.setText(name);
						data_address.setText(address);
						data_time.setText(createTime);
						teacher.setText(techer_name);
						tv_punchCard.setText(code1);
						// An empty or null parentName hides the parent button and its avatar.
						// INVISIBLE keeps their space, so the layout does not shift.
						if(TextUtils.isEmpty(parentname))
						{   
							prarent.setVisibility(View.INVISIBLE);
							touxiang.setVisibility(View.INVISIBLE);
						}else
						{
							prarent.setVisibility(View.VISIBLE);
							prarent.setText(parentname);
						}
				
	
					
					} else if (code.equals("-999")) {
						// The login screen opens on top, and this activity is not finished.
						Intent intent = new Intent(
								AttendanceDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(AttendanceDetailActivity.this, "数据获取失败",
								Toast.LENGTH_SHORT).show();
					}

				}
				@Override
				public void onFail() {
				

				}
			});
	
	
	
}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);

	}

}
