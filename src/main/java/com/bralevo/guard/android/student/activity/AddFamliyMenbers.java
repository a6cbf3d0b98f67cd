/*
 * Requests that a family member be added for the student whose id is stored under "studentId" in
 * the "names" preferences. The phone number can be typed or returned by ContactsActivity under
 * "phone_contact". The nickname field trims anything typed past 8 characters. The add button
 * copies both fields and runs AddFamliy, which checks them locally before posting. A reply of "0"
 * closes the screen and "-999" opens LoginActivity.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.sortlistview.ContactsActivity;
import com.bralevo.guard.android.student.ui.TimeButton;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.HttpUtil.HttpCallBack;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 
 * @function 添加家庭成员
 */
public class AddFamliyMenbers extends UIFragmentActivity implements OnClickListener {
	private Button next;
	private EditText phone;// 手机
	private EditText pwd;// 验证码
	private EditText nicheng;
	private TimeButton yzm;
	private TextView biaoti;

	private ImageView tongxulv;// 通讯录
	/**
	 * Read once in onCreate; null when no "studentId" has been stored.
	 */
	private String studentID = null;
	private String identify = null;
	/**
	 * phone_1 and identify hold the field texts captured at the moment the add button is pressed.
	 */
	private String phone_1 = null;
	private String codes = null;
	private SharedPreferences sh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_add_family);
		sh = getSharedPreferences("names", MODE_PRIVATE);
		studentID = sh.getString("studentId", null);
		initView();

	}

	private void initView() {
		phone = (EditText) findViewById(R.id.register_edit_mobile);
		phone.setOnClickListener(this);
		next = (Button) findViewById(R.id.register_btn_next);
		next.setText("添加");
		pwd = (EditText) findViewById(R.id.register_edit_code);
		next.setOnClickListener(this);
		biaoti = (TextView) findViewById(R.id.title_textView);
		biaoti.setText("添加家庭成员");
		tongxulv = (ImageView) findViewById(R.id.iv_phone);
		tongxulv.setOnClickListener(this);
		nicheng = (EditText) findViewById(R.id.nickname);
		nicheng.addTextChangedListener(new TextWatcher() {
			private int cou = 0;

			private int selectionEnd;
			// Counts how many length warnings have been shown; it is reset in beforeTextChanged
			// before each edit.
			int timess = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				timess = 0;
				Log.d(getClass().getSimpleName(), "beforeTextChanged:" + start
						+ " " + count + " " + after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d(getClass().getSimpleName(), "onTextChanged:" + start + " "
						+ before + " " + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(getClass().getSimpleName(),
						"nicheng.getText();:" + nicheng.getText());
				// Example: with 8 characters and the cursor at the end, pasting 3 more gives
				// length 11 and selection end 11. The range 8 to 11 is deleted, leaving the first
				// 8. The deletion fires the watcher again, but length 8 passes the check.
				cou = nicheng.length();
				// 称呼最多保留8个字
				if (cou > 8) {
					selectionEnd = nicheng.getSelectionEnd();
					// Assumes the extra characters sit just before the cursor, which holds for
					// text typed or pasted at the cursor.
					s.delete(selectionEnd - (cou - 8), selectionEnd);// 删去光标前刚输入的超出部分
					if (timess < 3) {
						Toast.makeText(AddFamliyMenbers.this,
								"最多支持长度为8个汉字", Toast.LENGTH_SHORT).show();
						timess++;
					}
				}
			}
		});
		yzm = (TimeButton) findViewById(R.id.register_btn_codes);
		yzm.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The picked number is applied whenever data is non-null; resultCode is not consulted.
		case REQUESTCODE_PICK:
			if (data != null) {
				// This local is separate from the field phone_1, which is only set when the add
				// button is pressed.
				String phone_1 = data.getStringExtra("phone_contact");
				System.out.println("phone_contact==" + phone_1);
				phone.setText(phone_1);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int REQUESTCODE_PICK = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:
			Intent intent = new Intent(this, ContactsActivity.class);
			startActivityForResult(intent, REQUESTCODE_PICK);
			break;
		case R.id.register_btn_next:
			System.out.println("123456789");
			identify = nicheng.getText().toString();
			phone_1 = phone.getText().toString();
			AddFamliy();
			break;

		}
	}

	private void AddFamliy() {
		// Checks run in order: nickname, empty phone, then StringUtils.isPhone. Only the first
		// failure is reported, and no request is sent.
		if (TextUtils.isEmpty(identify)) {
			Toast.makeText(AddFamliyMenbers.this, "称呼不能为空，请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(phone_1)) {
			Toast.makeText(AddFamliyMenbers.this, "手机号不能为空，请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtils.isPhone(phone_1)) {
			Toast.makeText(AddFamliyMenbers.this, "请输入正确的手机号码",
					Toast.LENGTH_SHORT).show();

		} else {
			RequestParams params = new RequestParams();
			params.put("studentID", studentID);
			params.put("identity", identify);
			System.out.println("identify==" + identify);
			params.put("phone", phone_1);
			HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/parent/askAddFamily",
					params, new HttpCallBack() {

						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							String message = obj.optString("msg");
							obj.optString("data");
							if (code.equals("0")) {

								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
								finish();
							} else if (code.equals("-999")) {
								Intent intent = new Intent(
										AddFamliyMenbers.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
							}

						}

						// A network failure gives no feedback to the user.
						@Override
						public void onFail() {
						}
					});
		}

	}

	public void back(View v) {
		this.finish();
	}
}
