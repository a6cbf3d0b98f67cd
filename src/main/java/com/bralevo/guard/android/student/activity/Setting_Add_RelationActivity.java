/*
 * Lets a parent pick their relationship to a student from seven rows, then submits it to the
 * server's addBaby action. onCreate reads the student id, and initView wires every row and the
 * submit text to onClick. onClick stores the chosen relationship in type and recolours the seven
 * labels so only the chosen one uses selectColor. The seventh row also opens
 * ChangeNicknameActivity, whose result arrives in onActivityResult and supplies the custom name
 * shown in t7 and sent with the request. AddBaby posts studentID, identity and, for the custom
 * case, name, then acts on the response code.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 给宝贝增加关系
 */
public class Setting_Add_RelationActivity extends UIFragmentActivity implements
		View.OnClickListener {
	/**
	 * Rows m11..m77 are the clickable containers; t1..t7 are their labels in the same order, so
	 * row mN recolours label tN.
	 */
	private LinearLayout m11, m22,m33, m44,m55, m66,m77;
	private ImageView q1, q2, q3, q4, q5, q6, q7;
	private TextView t1, t2, t3, t4, t5, t6, t7,biaoti,change;
	private EditText nickname;
	private String trim;
	/**
	 * After initView or any row click, exactly one of t1..t7 carries selectColor and the other six
	 * carry unSelectColor.
	 */
	private int selectColor;
	private int unSelectColor;
	private String name;
	private static final int REQUESTCODE_TYPE  =9;
	private String data;
	private static final int REQUESTCODE_NAME=3;
	/**
	 * Forwarded to ChangeNicknameActivity, to the addBaby request and to StudentDetailActivity.
	 */
	private String studentID=null;
	/**
	 * Relationship text sent as identity; it stays null until a row is clicked, and AddBaby then
	 * falls back to the first option.
	 */
	private String type=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_relationship_with_student);
		Intent intent2 = getIntent();
		studentID=intent2.getStringExtra("add_Id");
		// add_Id is checked first, so it wins when both extras are present.
		if(studentID==null)
		{
			studentID=intent2.getStringExtra("studentID");
		}
		initView();
		
	}

	private void initView() {
		change=(TextView) findViewById(R.id.submit);
		m11 = (LinearLayout) findViewById(R.id.m1);
		m22 = (LinearLayout) findViewById(R.id.m2);
		m33 = (LinearLayout) findViewById(R.id.m3);
		m44 = (LinearLayout) findViewById(R.id.m4);
		m55 = (LinearLayout) findViewById(R.id.m5);
		m66 = (LinearLayout) findViewById(R.id.m6);
		m77 = (LinearLayout) findViewById(R.id.m7);
		q1 = (ImageView) findViewById(R.id.q1);
		q2 = (ImageView) findViewById(R.id.q2);
		q3 = (ImageView) findViewById(R.id.q3);
		q4 = (ImageView) findViewById(R.id.q4);
		q5 = (ImageView) findViewById(R.id.q5);
		q6 = (ImageView) findViewById(R.id.q6);
		q7 = (ImageView) findViewById(R.id.q7);
		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		t3 = (TextView) findViewById(R.id.textView3);
		t4 = (TextView) findViewById(R.id.textView4);
		t5 = (TextView) findViewById(R.id.textView5);
		t6 = (TextView) findViewById(R.id.textView6);
		t7 = (TextView) findViewById(R.id.textView7);
		biaoti = (TextView) findViewById(R.id.title_textView);
		selectColor = getResources().getColor(R.color.course_select_color);
		unSelectColor = getResources().getColor(R.color.text_color);
		biaoti.setText("我是宝贝的");
		// t1 starts highlighted while type is still null, and AddBaby's default keeps the request
		// in line with what is shown.
		t1.setTextColor(selectColor);
		t2.setTextColor(unSelectColor);
		t3.setTextColor(unSelectColor);
		t4.setTextColor(unSelectColor);
		t5.setTextColor(unSelectColor);
		t6.setTextColor(unSelectColor);
		t7.setTextColor(unSelectColor);
		change.setText("完成");
		change.setVisibility(View.VISIBLE);
		change.setOnClickListener(this);
		m11.setOnClickListener(this);
		m22.setOnClickListener(this);
		m33.setOnClickListener(this);
		m44.setOnClickListener(this);
		m55.setOnClickListener(this);
		m66.setOnClickListener(this);
		m77.setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row case highlights its own label, resets the other six and stores that row's
		// relationship text.
		case R.id.m1:
			t1.setTextColor(selectColor);
			t2.setTextColor(unSelectColor);
			t3.setTextColor(unSelectColor);
			t4.setTextColor(unSelectColor);
			t5.setTextColor(unSelectColor);
			t6.setTextColor(unSelectColor);
			t7.setTextColor(unSelectColor);
			type="爸爸";
			break;
		case R.id.m2:
			t2.setTextColor(selectColor);
			t1.setTextColor(unSelectColor);
			t3.setTextColor(unSelectColor);
			t4.setTextColor(unSelectColor);
			t5.setTextColor(unSelectColor);
			t6.setTextColor(unSelectColor);
			t7.setTextColor(unSelectColor);
			type="妈妈";
			break;
		case R.id.m3:
			t3.setTextColor(selectColor);
			t2.setTextColor(unSelectColor);
			t1.setTextColor(unSelectColor);
			t4.setTextColor(unSelectColor);
			t5.setTextColor(unSelectColor);
			t6.setTextColor(unSelectColor);
			type="爷爷";
			t7.setTextColor(unSelectColor);
			break;
		case R.id.m4:
			t4.setTextColor(selectColor);
			t2.setTextColor(unSelectColor);
			t3.setTextColor(unSelectColor);
			t1.setTextColor(unSelectColor);
			t5.setTextColor(unSelectColor);
			t6.setTextColor(unSelectColor);
			t7.setTextColor(unSelectColor);
			type="奶奶";
			break;
		case R.id.m5:
			t5.setTextColor(selectColor);
			t2.setTextColor(unSelectColor);
			t3.setTextColor(unSelectColor);
			t4.setTextColor(unSelectColor);
			t1.setTextColor(unSelectColor);
			t6.setTextColor(unSelectColor);
			t7.setTextColor(unSelectColor);
			type="姥爷";
			break;
		case R.id.m6:
			t6.setTextColor(selectColor);
			t2.setTextColor(unSelectColor);
			t3.setTextColor(unSelectColor);
			t4.setTextColor(unSelectColor);
			t5.setTextColor(unSelectColor);
			t1.setTextColor(unSelectColor);
			t7.setTextColor(unSelectColor);
			type="姥姥";
			break;
		// The custom option also waits for ChangeNicknameActivity; state "-1" is passed as is, and
		// the entered text comes back through onActivityResult under REQUESTCODE_NAME.
		case R.id.m7:
			t2.setTextColor(unSelectColor);
			t3.setTextColor(unSelectColor);
			t4.setTextColor(unSelectColor);
			t5.setTextColor(unSelectColor);
			t6.setTextColor(unSelectColor);
			t1.setTextColor(unSelectColor);
			t7.setTextColor(selectColor);
			t7.setFocusable(true);
			type="其他";
			Intent intent = new Intent(this, ChangeNicknameActivity.class);
			intent.putExtra("studentID", studentID);
			intent.putExtra("state", "-1");
			startActivityForResult(intent, REQUESTCODE_NAME);
			break;
		case R.id.submit:
			AddBaby();
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A child that returns no Intent leaves name and t7 unchanged; resultCode is not checked,
		// so any returned Intent is used, and its extra key must match the one
		// ChangeNicknameActivity writes.
		case REQUESTCODE_NAME:
			if(data!=null)
			{
				name=data.getStringExtra("ralationship");
				t7.setText(name);
			}
			break;

		default:
			break;
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Swaps q7's background between the qita drawable when b is true and the launcher icon when it
	 * is false, posting the change to the UI thread because views may only be touched there.
	 */
	private void setQ7(final boolean b) {
		new Thread() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (b) {
								q7.setBackgroundResource(R.drawable.qita);
							} else {
								q7.setBackgroundResource(R.drawable.ic_launcher);
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private void AddBaby(){
		RequestParams requestParams  = new RequestParams();
		requestParams.put("studentID", studentID);
		// With no selection the first option is sent; name is added only when the custom row was
		// the last one picked, and stays null if no name came back from ChangeNicknameActivity.
		if(type==null){
			type="爸爸";
		}
		else if(type=="其他"){
			requestParams.put("name", name);
		}
		requestParams.put("identity", type);
		
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//parent/addBaby",requestParams, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				System.out.println(code);
				String messgae=obj.optString("msg");
				System.out.println(messgae);
				String data=obj.optString("data");
				System.out.println(data);
				// Code "0" is success: it shows the server message, opens StudentDetailActivity
				// with the id and chosen type, and closes this screen.
				if(code.equals("0"))
				{					
					Toast.makeText(Setting_Add_RelationActivity.this, messgae, Toast.LENGTH_SHORT).show();
					Intent intent3=new Intent(Setting_Add_RelationActivity.this,StudentDetailActivity.class);
					intent3.putExtra("studentID",studentID);
					intent3.putExtra("type",type);
					startActivity(intent3);
					finish();
				}
				else if(code.equals("-999"))
				{
					//验证过期
					Intent intent = new Intent(Setting_Add_RelationActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(Setting_Add_RelationActivity.this, messgae, Toast.LENGTH_SHORT).show();
					// Any other code shows the server message and closes the screen 2000 ms later;
					// the task cancels its own Timer so the timer thread ends.
					final Timer timer=new Timer();
					TimerTask task=new TimerTask(){

						@Override
						public void run() {
							finish();
							timer.cancel();
						}
						
					};
					timer.schedule(task, 2000);
					
				}
			}
			
			@Override
			public void onFail() {
			}
		});
	}
}
