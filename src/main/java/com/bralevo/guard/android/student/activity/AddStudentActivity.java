/*
 * Lets a parent enter a child's student number or open the scanner, then looks the number up among
 * unbound students on the server. A non-empty number is posted as "condition". Code "0" with a
 * non-empty data array opens ChooseClass_Baby_Activity and finishes this screen. An empty result
 * shows a toast, "-999" opens LoginActivity, and other codes show the server message. Is_Admin
 * routes to Register1Activity or Setting_Add_RelationActivity depending on whether the reply
 * carries an admin record.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.qr_codescan.MipcaActivityCapture;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.HttpUtil.HttpCallBack;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加宝贝页面
 * 
 */
public class AddStudentActivity extends BaseActivity implements OnClickListener{
	
	private TextView title_text;
	private TextView submit;
	private EditText et_phone;
	private String state;
	private SharedPreferences sh = null;
	private String studentID = null;
	/**
	 * Text of et_phone at the last next-step press. All_Chooes and Is_Admin send this field rather
	 * than their parameter.
	 */
	private String studentNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.activity_add_student);
			initView();
			initData();
	}

	private void initView() {
		this.title_text = (TextView) this.findViewById(R.id.title_textView);
		title_text.setText("添加宝贝");
		
		Button sao = (Button) findViewById(R.id.btn_saosao);
		sao.setOnClickListener(this);
		
		Button left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		Button xiayibu = (Button) findViewById(R.id.xiayibu);
		xiayibu.setOnClickListener(this);
		
		et_phone=(EditText)this.findViewById(R.id.et_phone);
		
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saosao:
			Intent saosao = new Intent(this, MipcaActivityCapture.class);
			// Started without a request code, so no scan result comes back to this screen.
			startActivity(saosao);
			break;
			
		case R.id.left_button:
			finish();
			break;
			
		case R.id.xiayibu:
			studentNo = et_phone.getText().toString();
			
			// An empty number stops here before any request is made.
			if (StringUtils.isEmpty(studentNo)) {
				Toast.makeText(this, "宝贝学号不能为空，请重新输入",Toast.LENGTH_SHORT).show();
				return;
			}
			
			All_Chooes(studentNo);
			break;
		}
	}

	
	/**
	 * 获取是否有管理员
	 * @param phone
	 */
	private void Is_Admin(String phone) {
		RequestParams params = new RequestParams();
		params.put("studentID", studentNo);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//parent/isAdmin", params, new HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				System.out.println("数据解析成功");
				obj.optString("code");
				obj.optString("msg");
				JSONObject data = obj.optJSONObject("data");
				System.out.println("data=="+data);
				// A data object in the reply means an administrator exists: its adminPhone and the
				// typed number go to Register1Activity. Otherwise only the number goes to
				// Setting_Add_RelationActivity. Both paths finish this screen.
				if(data!=null){
					String add_phone = data.optString("adminPhone");
					System.out.println("adminPhone=="+add_phone);
					
					//当管理员存在的时候
					Intent intent=new Intent(AddStudentActivity.this,Register1Activity.class);
					// Re-reads et_phone when the reply arrives, so this is the field's text at
					// that moment, not studentNo.
					intent.putExtra("add_Id", et_phone.getText().toString());
					intent.putExtra("adminPhone", add_phone);
					startActivity(intent);
					finish();
				}else{
					//没有管理员
					Intent intent=new Intent(AddStudentActivity.this,Setting_Add_RelationActivity.class);
					intent.putExtra("add_Id", et_phone.getText().toString());
					startActivity(intent);
					finish();
				}
				
			}

			@Override
			public void onFail() {
			}
		});
	}

	
	/*
	 * 按学号查询尚未绑定的宝贝
	  *@param phone 学生学号
	 */
	private void All_Chooes(String phone){
		RequestParams params = new RequestParams();
		params.put("condition", studentNo);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/parent/getStudentByConditionNotMyBaby", params, new HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String meassge = obj.optString("msg");
				JSONArray data = obj.optJSONArray("data");
				if(code.equals("0")){
					// The two branches together cover every "0" reply: a non-empty array moves on,
					// and a missing or empty one shows the toast.
					if(data!=null && data.length()>0){
						Intent intent=new Intent(AddStudentActivity.this, ChooseClass_Baby_Activity.class);
						// The student number travels under the "adminPhone" key.
						intent.putExtra("adminPhone", studentNo);
						startActivity(intent);
						finish();
					}else if(data==null || data.length()==0){
						 Toast.makeText(AddStudentActivity.this, "宝贝不存在或已经绑定",  Toast.LENGTH_SHORT).show();
					}
				}else if(code.equals("-999")){
					 Intent intent=new Intent(AddStudentActivity.this, LoginActivity.class);
					 startActivity(intent);
				}else{
					 Toast.makeText(AddStudentActivity.this, meassge,  Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFail() {
			}
		});
	}
	
	public void back(View v) {
		this.finish();
	}
	
	
	private boolean isPhoneNumber(String str) {
		// Whole-string match of two forms. One is an 11-digit mobile number, for example
		// "13912345678" (prefix 13 plus a digit, then 8 digits). The other starts with 0 followed
		// by 2 to 3 digits and 7 to 8 more, for example "01012345678".
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}|[0]{1}[0-9]{2,3}[0-9]{7,8}$";
		return Pattern.matches(regex, str);
	}

	private void initData(String phoneNumber) {
	}
	
}
