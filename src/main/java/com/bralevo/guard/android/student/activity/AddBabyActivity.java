/*
 * Acts as the screen for adding a child. The add button stays disabled while pending bind messages
 * are fetched. If at least one message comes back, the first is shown in a dialog that cannot be
 * cancelled, and the choice posts agree or refuse with that message's id. Agree moves to
 * HomeActivity on code "0". Any outcome that keeps the user here re-enables the add button. Two
 * back presses within two seconds close every activity through AppManager.
 */
package com.bralevo.guard.android.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.HttpUtil.HttpCallBack;
import com.bralevo.guard.android.student.utils.HttpUtil.HttpListCallBack;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @function 添加宝贝
 */
public class AddBabyActivity extends UIFragmentActivity implements OnClickListener {
	private ImageView mimageview;
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 means the first press
	 * is always outside the 2000 ms window.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_toaddbaby);
		getData();
		initView();
	}

	private void initView() {
		mimageview = (ImageView) findViewById(R.id.iv_addbaby);
		mimageview.setOnClickListener(this);
		// Disabled until the bind-message check ends. Every callback that leaves the user on this
		// screen sets it clickable again: an empty list, any failure, a refusal, or a non-"0"
		// agree reply.
		mimageview.setClickable(false);
		TextView title = (TextView) findViewById(R.id.title_textView);
		ImageView mimageview1 = (ImageView) findViewById(R.id.sanjiao);
		mimageview1.setVisibility(View.GONE);
		title.setText("添加宝贝");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addbaby:
			Intent intent = new Intent(AddBabyActivity.this, AddStudentActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 监听到返回按钮点击事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a hint at t=10000 and a press at t=11500 differ by 1500 ms, so every
			// activity is finished. A press at t=13000 instead shows the hint again and moves
			// exitTime to 13000.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().finishAllActivity();
			}
			// A back key-down is always consumed here, so the default back handling never runs;
			// other keys go to the superclass.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void getData() {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// Asks only for page 1 with up to 100 entries.
		params.put("pageNo", 1);
		params.put("pageSize", 100);
		HttpUtil.startHttpList(this, "http://203.0.113.10:8080/weishi/action/public/getBindMessage", params, new HttpListCallBack() {

			@Override
			public void onOk(JSONArray array) {
				DialogUtil.dismissDialog();
				// Only the first message is used; any further entries in the array are not shown.
				if (array.length() != 0) {
					final JSONObject json = array.optJSONObject(0);
					// Kept final so both dialog buttons can pass the same message id to agree or
					// refuse.
					final String id = json.optString("id");
					String text = json.optString("text");

					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddBabyActivity.this);
					builder.setTitle("提示");
					builder.setMessage(text);
					// Not cancelable, so the dialog closes only through one of its two buttons,
					// and each of them sends a request.
					builder.setCancelable(false);
					builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							agree(id);

						}
					});
					builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							refuse(id);
						}

					});
					builder.create().show();
				} else {
					// With no pending message the user may go on to add a child.
					mimageview.setClickable(true);
				}

			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				mimageview.setClickable(true);
				System.out.println("789");

			}
		});
	}

	private void agree(String id) {
		System.out.println("88");
		// The progress dialog is dismissed again in both callbacks below.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("msgId", id);
		System.out.println("id==" + id);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/parent/agreebind", params, new HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				Log.d("AddBabyActivity", "同意的时候从服务器获取到的信息--------：" + obj);

				String code = obj.optString("code");
				System.out.println("code==" + code);
				String msg = obj.optString("msg");
				System.out.println("msg==" + msg);
				// Only code "0" counts as accepted: the server message is shown, HomeActivity
				// opens and this screen finishes. Any other code shows the message and re-enables
				// the add button.
				if (code.equals("0")) {
					Toast.makeText(AddBabyActivity.this, msg, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(AddBabyActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(AddBabyActivity.this, msg, Toast.LENGTH_SHORT).show();
					mimageview.setClickable(true);
				}
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				mimageview.setClickable(true);
				System.out.println("88");

			}
		});
	}

	private void refuse(String id) {
		System.out.println("99");
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("msgId", id);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/parent/Noagreebind", params, new HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				// Whatever the code, the server message is shown, and the add button is re-enabled
				// because a refusal leaves the user on this screen.
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					Toast.makeText(AddBabyActivity.this, msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddBabyActivity.this, msg, Toast.LENGTH_SHORT).show();

				}
				DialogUtil.dismissDialog();
				mimageview.setClickable(true);

			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				mimageview.setClickable(true);
				System.out.println("00");

			}
		});
	}
}
