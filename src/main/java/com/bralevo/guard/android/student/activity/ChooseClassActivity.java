/*
 * Shows the classes of the student whose id is kept in the "names" preferences and lets the user
 * pick one. onCreate reads that id and name, initView wires the list tap, and initData requests
 * one page of up to 10 classes behind a modal loading dialog. The reply becomes maps holding
 * "name" and "classID" that feed a ChooseClassAdapter, and a tap forwards the chosen class and
 * student id to SaosaoActivity.
 */
package com.bralevo.guard.android.student.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.ChooseClassAdapter;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

//选择班级
public class ChooseClassActivity extends UIFragmentActivity implements View.OnClickListener{	
	/**
	 * Rows shown in the list, one map per class with keys "name" and "classID"; filled only by the
	 * response handler in initData.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private int pageNo = 1 ;
	private HashMap<String, Object> map;
	private XListView classLst;
	private ChooseClassAdapter adapter;
	private SharedPreferences sh = null;
	private String studentID = null;
	private String classID;
	private String className;
	private Context Context;
    private String name = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_class);
		sh = getSharedPreferences("names",Activity.MODE_PRIVATE);
		// An absent id yields an empty string, which is still sent as the studentID parameter.
		studentID = sh.getString("studentId", "");
        System.out.println("studentID=="+studentID);
		name = sh.getString("studentName","");
		System.out.println("name=="+name);
		initView();
		initData();
		
	}

	private void initView() {
		classLst = (XListView)findViewById(R.id.classLst);
		classLst.setPullRefreshEnable(false);
		classLst.setPullLoadEnable(false);
		TextView tv = (TextView)findViewById(R.id.title_textView);
		tv.setText("选择班级");
		classLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ChooseClassActivity.this,SaosaoActivity.class);
				//得到选项的值
				System.out.println("classID=="+classID);
				// Taps are one position above their index in list, so tapping position 1 reads
				// list entry 0.
				classID = list.get(position-1).get("classID").toString();
				System.out.println("classID=="+classID);
				className = list.get(position-1).get("name").toString();
				System.out.println("className=="+className);
				// SaosaoActivity receives the class under "id" and "name" and the student under
				// "studentID".
				intent.putExtra("id", classID);
				intent.putExtra("name", className);
				intent.putExtra("studentID", studentID);
			    startActivity(intent);
			}
		});
	}
	
	private void initData() {
		list = new ArrayList<HashMap<String, Object>>();
		final Dialog progressDialog = new Dialog(ChooseClassActivity.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		// Not cancelable, so the dialog stays up until one of the response branches or onFail
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据加载中...");
		progressDialog.show();
		//pageNo:当前页码
		//pageSize:每页大小
		RequestParams params = new RequestParams();
		params.put("studentID",studentID);
		params.put("pageNo",pageNo);
		params.put("pageSize", 10);
		
		HttpUtil.startHttp(this, "http://203.0.113.1:8080/weishi/action//organization/studentClassList", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				final String code = obj.optString("code");
				final String message = obj.optString("msg");
                final JSONArray data = obj.optJSONArray("data");
				System.out.println("data=="+data);
                // View and dialog updates are posted to the UI thread rather than run inside the
                // callback.
                runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code "0" is success; the dialog is dismissed even when data is missing,
						// in which case the list stays empty.
						if(code.equals("0")){
							progressDialog.dismiss();
							if (null!=data) {
								// For example, 7 classes returned means there is no further page,
								// so load-more stays off.
								if (data.length()<10) {
									classLst.setPullLoadEnable(false);
								}
									//班级
	    							for (int i = 0; i < data.length(); i++) {
	    								map = new HashMap<String, Object>();
	    								JSONObject jsonDataItem = data.optJSONObject(i);
	    								String class_id = jsonDataItem.optString("id");
	    								String class_name = jsonDataItem.optString("name");
	    								String organizationId = jsonDataItem.optString("organizationId");
	    								String schoolIds = jsonDataItem.optString("schoolId");
	    								
	    								//保存班级名称和班级id
	    								SharedPreferences sh = getSharedPreferences("class_names", Activity.MODE_PRIVATE);
	    								SharedPreferences.Editor editor = sh.edit();
	    								editor.putString("name", class_name);
	    								editor.putString("id", class_id);
	    								editor.putString("studentID", studentID);
	    								editor.commit();
	    								
	    								//班级名称
	    								map.put("name", class_name);
	    								//班级id
	    								map.put("classID", class_id);
	
	    								list.add(map);
	    							}
	    							// A fresh adapter is attached only after list is filled, since
	    							// none is set before the response arrives.
	    							adapter = new ChooseClassAdapter(ChooseClassActivity.this, list);
	    						    classLst.setAdapter(adapter);
	    						    adapter.notifyDataSetChanged();
							}
						}else if(code.equals("-999")){
							progressDialog.dismiss();
							Intent intent = new Intent(ChooseClassActivity.this,LoginActivity.class);
		        			startActivity(intent);
						}else{
							progressDialog.dismiss();
							ToastUtil.MyToast(ChooseClassActivity.this, message);
						}
					}
				});
			}
			@Override
			public void onFail() {
				// On a failed request only the dialog is closed; the list remains empty and no
				// message is shown.
				progressDialog.dismiss();
			}	
		});
	}
	
	//返回按钮
 	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {		
		default:
			break;
		}
	} 	
}
