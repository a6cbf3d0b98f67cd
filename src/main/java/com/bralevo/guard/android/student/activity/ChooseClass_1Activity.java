/*
 * Lists, page by page, the classes of the student passed in the "studentID" extra and forwards the
 * chosen one to WeituoActivity. initData attaches one adapter bound to list, prepares the loading
 * dialog and, when a student id is present, makes the first getData call. getData requests pageNo
 * with page size 10 and, on code "0", appends the classes to list and notifies the adapter.
 * Pull-to-refresh resets pageNo and sets isRefresh, so the next successful reply replaces rows
 * instead of appending; isRefresh, pageNo and list are shared between the listeners and the
 * response handler.
 */
package com.bralevo.guard.android.student.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.ChooseClassAdapter;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

//选择班级
public class ChooseClass_1Activity extends UIFragmentActivity implements View.OnClickListener{	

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
	    /**
	     * Set by onRefresh and cleared by the response handler once it has emptied list, so old
	     * rows stay visible until the new first page arrives.
	     */
	    private boolean isRefresh = false;//重新更新数据
	    /**
	     * Kept as a field because getData, which runs again on refresh and load-more, closes it;
	     * it is shown only once, in initData.
	     */
	    private Dialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_choose_class);
      Intent intent = this.getIntent();
      // Without this extra studentID is null, and initData then skips every request.
      studentID = intent.getStringExtra("studentID");
      name = intent.getStringExtra("name");
      initView();
      initData();
  }

	private void initView() {
		classLst = (XListView)findViewById(R.id.classLst);
		classLst.setPullRefreshEnable(false);
		// Load-more starts on and is turned off once a page shorter than 10 arrives; nothing here
		// turns it back on, not even a refresh.
		classLst.setPullLoadEnable(true);

		// 刷新事件
	classLst.setXListViewListener(
		new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				 //把页面设置为第一页
				pageNo = 1;
				getData();
				// getData only starts an asynchronous request, so the refresh indicator is stopped
				// before any data arrives.
				if (classLst!=null) {
					classLst.stopRefresh();
				}
				//刷新时，显示刷新时的时间
				classLst.setRefreshTime(StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
			}

			@Override
			public void onLoadMore() {
				// For example, after page 1 the next pull asks for page 2, whose rows are appended
				// after the first 10.
				pageNo++;
				getData();
				if (classLst!=null) {
					classLst.stopLoadMore();
				}
			}

		});
	TextView tv = (TextView)findViewById(R.id.title_textView);
		tv.setText("选择班级");
		classLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ChooseClass_1Activity.this,WeituoActivity.class);
				// Taps are one position above their index in list, so position 1 selects the first
				// class.
				classID = list.get(position-1).get("classID").toString();
				className = list.get(position-1).get("name").toString();
				// WeituoActivity receives the keys "classId", "className" and "studentId".
				intent.putExtra("classId", classID);
				intent.putExtra("className", className);
				intent.putExtra("studentId", studentID);
			    startActivity(intent);
			}
		});
	}
	
	private void initData() {
			list = new ArrayList<HashMap<String,Object>>();
			// The adapter is created once over list; later pages change list in place and call
			// notifyDataSetChanged instead of replacing it.
			adapter = new ChooseClassAdapter(ChooseClass_1Activity.this, list);
			//将实例设置给listview
			classLst.setAdapter(adapter);
			
		    //加载对话框
			progressDialog = new Dialog(ChooseClass_1Activity.this, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.mydialog);
			progressDialog.setCancelable(false);//不让其手动消失（不能用按键等手动方式消失）
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("数据加载中...");
		
		// With no student selected the user gets a toast, and the dialog is never shown.
		if(studentID==null){
			Toast.makeText(ChooseClass_1Activity.this, "您当前没有选择宝贝，无法选择班级", Toast.LENGTH_SHORT).show();
		}else{
			progressDialog.show();
			getData();
			//结束刷新
			if (classLst!=null) {
				classLst.stopRefresh();
			}
		}
	}
	
	private void getData() {
		//pageNo:当前页码
		//pageSize:每页大小
		RequestParams params = new RequestParams();
		params.put("studentID",studentID);
		params.put("pageNo",pageNo);
		params.put("pageSize", 10);
		
		HttpUtil.startHttp(this, "http://203.0.113.1:8080/weishi/action//organization/studentClassList", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				Log.d("ChooseClassActivity", "服务器返回的该宝贝对应班级信息---------------------是："+obj);
				final String code = obj.optString("code");
				final String message = obj.optString("msg");
                final JSONArray data = obj.optJSONArray("data");
                runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(code.equals("0")){
							progressDialog.dismiss();
							if (null!=data) {
									// A page shorter than 10 is the last one: with 23 classes,
									// pages 1 and 2 bring 10 each and page 3 brings 3, which
									// disables load-more.
									if (data.length()<10) {
										classLst.setPullLoadEnable(false);
									}
									
									// Clearing waits until a successful page with data is in hand,
									// so a failed refresh keeps the old rows.
									if (isRefresh) {
										//将list原来的数据清空
										list.clear();
									    isRefresh = false;
									}
									//班级
	    							for (int i = 0; i < data.length(); i++) {
	    								map = new HashMap<String, Object>();
	    								JSONObject jsonDataItem = data.optJSONObject(i);
	    								String class_id = jsonDataItem.optString("id");
	    								String class_name = jsonDataItem.optString("name");
	    								String organizationId = jsonDataItem.optString("organizationId");
	    								String schoolIds = jsonDataItem.optString("schoolId");
	    								//班主任
	    								JSONObject headmaster = jsonDataItem.optJSONObject("headmaster");
	    								String teacher_phone = headmaster != null ? headmaster.optString("phone") : "";
	    								String teacher_name = headmaster != null ? headmaster.optString("name") : "";
	    								//保存班级和班主任信息
	    								SharedPreferences sh = getSharedPreferences("class_names", Activity.MODE_PRIVATE);
	    								SharedPreferences.Editor editor = sh.edit();
	    								editor.putString("name", class_name);
	    								editor.putString("id", class_id);
	    								editor.putString("studentID", studentID);
	    								editor.putString("teacher_phone", teacher_phone);
	    								editor.putString("teacher_name", teacher_name);
	    								editor.commit();
	    								
	    								//班级名称
	    								map.put("name", class_name);
	    								//班级id
	    								map.put("classID", class_id);
	    								list.add(map);
	    							}
    						    adapter.notifyDataSetChanged();
							}else{
								if(progressDialog.isShowing()){
									progressDialog.dismiss();
								}
								return;
							}
						}else if(code.equals("-999")){
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							Intent intent = new Intent(ChooseClass_1Activity.this,LoginActivity.class);
		        			startActivity(intent);
						}else{
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							ToastUtil.MyToast(ChooseClass_1Activity.this, message);
						}
					}
				});
			}
			@Override
			public void onFail() {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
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
