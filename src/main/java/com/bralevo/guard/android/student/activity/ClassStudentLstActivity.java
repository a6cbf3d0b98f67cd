/*
 * Lists the students of one class. The class ID comes from the Intent, and initData shows a
 * blocking loading dialog and requests that class's students. Each returned entry becomes a map
 * with head, name, phone and id keys, which is handed to StudentListViewAdapter. initView must run
 * before initData, because the response handler calls setList on the adapter that initView
 * creates. The list reloads whenever the activity restarts.
 */
package com.bralevo.guard.android.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassStudentLstActivity extends UIFragmentActivity implements View.OnClickListener{
	
	private ClassStudentLstActivity mContext;
	private TextView title_text;
	private ListView mListView;
	private StudentListViewAdapter mAdapter;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	private String classID,className;
	private Dialog progressDialog;
	final Calendar c = Calendar.getInstance();
	/**
	 * Sent as the page number and never changed. The large pageSize in initData asks for the whole
	 * class in one page.
	 */
	private int pageNo=1;//页码
	private ListView lst;
	HashMap<String, Object> map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_class_studentlst);
		mContext=this;
		initIntent();
		initView();
		initData();
	}
	/**
	 * Reads classID and the name extra that ClassInfoActivity sets.
	 */
	private void initIntent() {
		Intent mIntent=getIntent();
		//班级列表id
		classID = mIntent.getStringExtra("classID");
		//班级名
		className = mIntent.getStringExtra("name");
	}
	private void initData() {
		// A fresh list per call, so a reload after onRestart replaces the old rows instead of
		// adding to them.
		lstImageItem = new ArrayList<HashMap<String,Object>>();
		// A local dialog that hides the field of the same name; the callbacks close over this
		// instance.
		final Dialog progressDialog = new Dialog(ClassStudentLstActivity.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		// Not cancelable, so it stays up until one of the dismiss calls in the callbacks runs.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据加载中...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("classID", classID);
		params.put("pageNo", pageNo);	
		params.put("pageSize", "99999");
		HttpUtil.startHttp(ClassStudentLstActivity.this, "http://203.0.113.10:8080/weishi/action//organization/classStudent", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				final String code = obj.optString("code");
				final String message = obj.optString("msg");
				final JSONArray data = obj.optJSONArray("data");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (code.equals("0")) {
							progressDialog.dismiss();
							// An empty data array skips setList, leaving the adapter with whatever
							// rows it already held.
							if (data.length()>0) {
								for (int i = 0; i < data.length(); i++) {
									// Each student gets a new map, and the shared map field is
									// reassigned per item.
									map = new HashMap<String, Object>();
									JSONObject item = data.optJSONObject(i);
									String head = item.optString("avatar");
									String id = item.optString("id");
									String name = item.optString("name");
									String phone = item.optString("phone");
									map.put("head", head);
									map.put("name", name);
									map.put("phone", phone);
									map.put("id", id);
									lstImageItem.add(map);
								}
								mAdapter.setList(lstImageItem);
							}
						} else if (!code.equals("-999")) {
							progressDialog.dismiss();
							ToastUtil.MyToast(ClassStudentLstActivity.this,message);
						}
					}
				});
			}
			
			@Override
			public void onFail() {
				// On failure only the dialog goes away; no message is shown.
				progressDialog.dismiss();
			}
		});
	}
	private void initView() {
		// 返回
		RelativeLayout fanhui_rl = (RelativeLayout) findViewById(R.id.fanhui_rl);
		fanhui_rl.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("学员");
		mListView = (ListView) findViewById(R.id.student_list);
		mAdapter = new StudentListViewAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui_rl:
			finish();
			break;
		}
	}
	@Override
	protected void onRestart() {
		initData();
		super.onRestart();
	}
}
