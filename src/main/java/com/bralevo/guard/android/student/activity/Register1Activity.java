/*
 * Verifies a phone code before a child is added to a parent account. The admin phone and student
 * id come from the starting intent. The activity asks the server to send a code to that phone,
 * then checks the code the user typed. The get-code button is a TimeButton, and this activity
 * forwards its onCreate and onDestroy to it. Only a successful check moves on, opening
 * Setting_Add_RelationActivity with the same add_Id.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.TimeButton;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 设置添加的宝贝
 * 
 * @title Register1Activity
 */
public class Register1Activity extends BaseActivity implements
		View.OnClickListener {

	private TextView title_textView;

	private Button left_button;
	Context context;
	/**
	 * edit
	 */
	private EditText register1_edit_code;
	/**
	 * button
	 */
	private Button register1_btn_next;// 下一步验证码

	private String tel = null;
	private long time;
	private CountDownTimer time1;

	private TimerTask timerTask;
	private Timer timer;
	private String adimn_phone;
	private String studentID;
	private String code = null;
	private TimeButton timeButton;
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";

	private final String TIME = "time";
	private final String CTIME = "ctime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.register1);
		Intent intent = getIntent();// 获取上个activityintent传过来的数据
		// Both extras feed the requests: adminPhone is sent as tel by getCode and checkCode, and
		// add_Id is sent by getCode and passed on to the next screen.
		adimn_phone = intent.getStringExtra("adminPhone");
		studentID = intent.getStringExtra("add_Id");
		timeButton = (TimeButton) findViewById(R.id.register_btn_code);
		// The saved state goes to the TimeButton, and onDestroy later hands it its teardown; the
		// length 60 * 1000 is 60000 ms, one minute.
		timeButton.onCreate(savedInstanceState);
		timeButton.setTextAfter("秒后重新获取")
				.setTextBefore("点击获取验证码")
				.setLenght(60 * 1000);		
		// The activity handles this click itself, so a press lands in the register_btn_code case
		// of onClick.
		timeButton.setOnClickListener(this);
		initView();

	}

	public void initView() {

		register1_edit_code = (EditText) findViewById(R.id.register1_edit_code);

		register1_btn_next = (Button) findViewById(R.id.register1_btn_next);// 下一步验证码
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("添加宝贝");

		title_textView = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		register1_btn_next.setOnClickListener(this);

	}
	private void initData(){
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.register_btn_code:

			Toast.makeText(this, "开始获取验证码", Toast.LENGTH_SHORT).show();

			getCode();      
			

			break;
		case R.id.register1_btn_next:// 下一步验证码

			// Read at click time into the field code, which checkCode sends; an empty box is sent
			// as an empty string, since nothing checks it here.
			code = register1_edit_code.getText().toString().trim();

			checkCode();

			break;
		case R.id.left_button:// 左边按钮
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	/**
	 * Finishes only this activity, whereas the left button closes it through AppManager.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		
		// The TimeButton is torn down before the activity's own onDestroy runs.
		timeButton.onDestroy();
		super.onDestroy();
	}
	
  
    
    
    
    public void getCode() {
    	RequestParams params = new RequestParams();
		System.out.println("tel==="+adimn_phone);
		// tel is the admin phone from the intent, not anything typed on this screen.
		params.put("tel", adimn_phone);
		params.put("studentID", studentID);
		String url = "http://203.0.113.10:8080/weishi/action//parent/getCode";
		HttpUtil.startHttp(Register1Activity.this, url, params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");						
						String messgage = obj.optString("msg");
						// Code "0" and every code other than "-999" only toast the server's msg;
						// "-999" opens LoginActivity with no message.
						if (code.equals("0")) {
							// 成功后的方法
							Toast.makeText(Register1Activity.this, messgage,
									Toast.LENGTH_SHORT).show();
							
						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									Register1Activity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(Register1Activity.this, messgage,
									Toast.LENGTH_SHORT).show();
						}
					}
					// A failed request is ignored, so the user sees nothing after the start toast.
					@Override
					public void onFail() {
						
					}					
				});
		
	}
    
    
    
    
    
	/**
	 * 验证是否获取到验证码
	 */
	private void checkCode() {
		RequestParams params = new RequestParams();
		params.put("tel", adimn_phone);
		params.put("code", code);
		String url = "http://203.0.113.10:8080/weishi/action//parent/checkCaptcha";
		HttpUtil.startHttp(Register1Activity.this, url, params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");						
						// Only code "0" advances; any other code in a successful response leaves
						// the screen unchanged and shows nothing.
						if (code.equals("0")) {
							// 成功后的方法
							System.out.println("获取成功1");
							ToastUtil.MyToast(Register1Activity.this, "验证通过");
							Intent intent = new Intent(
									Register1Activity.this,
									Setting_Add_RelationActivity.class);
							// add_Id is passed on unchanged so the next screen works on the same
							// student.
							intent.putExtra("add_Id", studentID);
							startActivity(intent);
							
						}
					}
					// A request failure is reported to the user as a wrong code.
					@Override
					public void onFail() {
						System.out.println("获取成功1");
						ToastUtil.MyToast(Register1Activity.this, "验证码输入有误");
					}					
				});
		
	}
	
	
	//注册
	public void HuanXinRegister(final String username,final String pwd){
		// The chat account is created off the main thread; the dialog is dismissed whether the
		// call returns or throws, and an exception is otherwise dropped.
		new Thread(new Runnable() {
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				try {

					EMChatManager.getInstance().createAccountOnServer(username,pwd);
					DialogUtil.dismissDialog();			   
					Intent intent = new Intent(Register1Activity.this, LoginActivity.class);
					startActivity(intent);
					// 环信注册成功   
					Register1Activity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);      			    			    
				}	
				catch(Exception e){
					DialogUtil.dismissDialog();
				
			   }
			}
		}).start();
		
	}
	
}
