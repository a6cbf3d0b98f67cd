/*
 * Loads a paged list of classes for the stored student from a server and shows them in a
 * pull-to-load-more list; tapping a class opens Pengpeng_2Activity with its id and name and closes
 * this screen. onCreate reads the student from preferences, initView wires the list listeners, and
 * initData shows a progress dialog and requests page 1 unless no student is stored. Each
 * successful response is applied on the UI thread: rows are appended to list, or replace it when
 * isRefresh is set, and a new adapter is bound. pageNo and isRefresh are shared between the list
 * listener and the response handler.
 */
package com.bralevo.guard.android.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.ChooseClassAdapter;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择班级
 */
public class ChooseClass_pengActivity2 extends UIFragmentActivity implements
		View.OnClickListener {

	private XListView classLst;
	private ArrayList<HashMap<String, Object>> list;
	private HashMap<String, Object> map;
	private ChooseClassAdapter adapter;
	private Dialog progressDialog;
	/**
	 * One-based page index sent with every request; onLoadMore raises it before requesting and
	 * onRefresh puts it back to 1.
	 */
	private int pageNo = 1;
	private SharedPreferences sh = null;
	private String studentID = null;
	private String studentName = null;
	private String classID;
	private String className;
	/**
	 * Set by onRefresh so the next successful response clears list before appending, then reset
	 * there.
	 */
	private boolean isRefresh = false;
	private Context Context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_class);
		// The student id comes from the "names" preferences and is null when none is stored.
		sh = getSharedPreferences("names", Context.MODE_PRIVATE);
		studentID = sh.getString("studentId", null);
		studentName = sh.getString("studentName", "");
		initView();
		initData();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		classLst = (XListView) findViewById(R.id.classLst);
		// Load-more starts enabled and is switched off by the response handler once a short page
		// arrives.
		classLst.setPullRefreshEnable(false);
		classLst.setPullLoadEnable(true);
		classLst.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				pageNo = 1;
				getData();
				if (classLst != null) {
					// getData only starts the request, so the refresh header stops before the
					// response comes back.
					classLst.stopRefresh();
				}
				classLst.setRefreshTime(StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request, so the first load-more asks for page 2.
				++pageNo;
				getData();
				if (classLst != null) {
					classLst.stopLoadMore();
				}
			}
		});
		TextView text = (TextView) findViewById(R.id.title_textView);
		text.setText("选择班级");
		classLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ChooseClass_pengActivity2.this,
						Pengpeng_2Activity.class);
				// The position is offset by one for the list's header row, so tapping position 3
				// reads list element 2.
				classID = (list.get(position - 1).get("classID")).toString();
				className = (list.get(position - 1).get("name")).toString();
				intent.putExtra("id", classID);
				intent.putExtra("name", className);
				intent.putExtra("studentID", studentID);
				startActivity(intent);
				// Closing this screen means going back from Pengpeng_2Activity does not return to
				// the class list.
				finish();
			}
		});
	}

	/**
	 * 数据操作
	 */
	private void initData() {
		list = new ArrayList<HashMap<String, Object>>();

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据加载中...");
		// The user cannot cancel the dialog; the response handler (or a missing child) dismisses it.
		progressDialog.show();
		// Without a stored student no request is sent and the list stays empty.
		if (studentID == null) {
			progressDialog.dismiss();
			Toast.makeText(this, "您当前没有选择宝贝，无法选择班级",
					Toast.LENGTH_SHORT).show();
		} else {
			getData();
			if (classLst != null) {
				classLst.stopRefresh();
			}
		}
	}

	private void getData() {
		String url = "http://203.0.113.10:8080/weishi/action//organization/studentClassList";

		RequestParams mRequestParams = new RequestParams();
		// Page size 10 here matches the length check in the response handler.
		mRequestParams.put("studentID", studentID);
		mRequestParams.put("pageNo", pageNo);
		mRequestParams.put("pageSize", 10);
		HttpUtil.startHttp(this, url, mRequestParams, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				final JSONArray data = obj.optJSONArray("data");
				// Views and list are touched only on the UI thread.
				ChooseClass_pengActivity2.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (code.equals("0")) {
							progressDialog.dismiss();
							// Missing data leaves the list as it was, after the dialog is closed.
							if (data == null) {
								return;
							}
							// A page of 7 rows turns load-more off; a full page of exactly 10
							// leaves it on, so one more request may come back empty.
							if (data.length() < 10) {
								classLst.setPullLoadEnable(false);
							}
							if (isRefresh) {
								list.clear();
								isRefresh = false;
							}
							int len = data.length();
							for (int i = 0; i < len; i++) {
								// A new map per row; the map field only ever refers to the last
								// row added.
								map = new HashMap<String, Object>();
								JSONObject item = data.optJSONObject(i);
								String class_id = item.optString("id");
								String class_name = item.optString("name");
								String organizationId = item.optString("organizationId");
								String schoolId = item.optString("schoolId");

								// 保存班级信息
								SharedPreferences sh = getSharedPreferences("class_names",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor spe = sh.edit();
								spe.putString("name", class_name);
								spe.putString("id", class_id);
								spe.putString("studentID", studentID);
								spe.commit();

								map.put("name", class_name);
								map.put("classID", class_id);
								list.add(map);

							}
							// A new adapter over the whole list is bound on every page, so all
							// rows are redrawn.
							adapter = new ChooseClassAdapter(
									ChooseClass_pengActivity2.this, list);
							classLst.setAdapter(adapter);
						}

						// Code "-999" closes the dialog and opens the login screen; any other code
						// only closes the dialog.
						if (code.equals("-999")) {
							progressDialog.dismiss();
							Intent intent = new Intent(
									ChooseClass_pengActivity2.this,
									LoginActivity.class);
							startActivity(intent);
						} else if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onFail() {
				// On failure only the dialog closes; any page increment from onLoadMore stays in
				// pageNo.
				progressDialog.dismiss();
			}

		});

	}

	public void back(View v) {
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
