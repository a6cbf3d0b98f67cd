/*
 * Lets the user pick one of the parent's children from a dialog-sized list. onCreate resizes the
 * window, sets adaper_1 on the list and requests the child list from the server. The response
 * replaces list_1 and hands it to adaper_1. Tapping a row starts that child's attendance-history
 * request and saves the child's details in the "names" preferences. It then returns those details
 * as a RESULT_OK intent and finishes. The history response fills list_2 and adaper_2 and writes
 * each record into the "kaoqing" preferences.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.AttendanceAdapter_1;
import com.bralevo.guard.android.student.adapter.BabyList1Adapter;
import com.bralevo.guard.android.student.bean.BabyDetail;
import com.bralevo.guard.android.student.bean.CheckList;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyList_Choes extends BaseActivity {

	TextView headerText1, headerText2, headerText3, headerText4;
	/**
	 * Holds this activity and is used as the Context for the history adapter and request.
	 */
	private BabyList_Choes mContext;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	private ListView lst;
	private final static int REQUESTCODE_CHOOSESTUDENT = 0;
	// 这些都再用
	private List<BabyDetail> list_1 = null;
	private List<CheckList> list_2 = null;
	private BabyList1Adapter adaper_1 = null;
	private AttendanceAdapter_1 adaper_2 = null;

	private String studentID = null;
	private SharedPreferences sh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(BabyList_Choes.this);
		mContext = this;
		// Must precede setContentView, or Android rejects the window feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baby_list_1);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1920 by 1080 screen gives a 768 high, 972 wide window.
		p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p); // 设置生效
		// A BitmapDrawable with no bitmap draws nothing, replacing the window's default
		// background.
		getWindow().setBackgroundDrawable(new BitmapDrawable());

		initView();
		inidata();
		
		
	}

	private void initView() {
	
		lst = (ListView) this.findViewById(R.id.list1);
		adaper_1 = new BabyList1Adapter(this);
		lst.setAdapter(adaper_1);
		// 历史考勤
		adaper_2 = new AttendanceAdapter_1(mContext);

		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes list_1 in the same order it was given to adaper_1.
				BabyDetail item_1 = list_1.get(position);

				final String name = item_1.name;
				final String ID = item_1.id;
				final String tel = item_1.phone;
				final String touxiang = item_1.avatar;
				final String schoolId = item_1.schoolId;

				GetHistoryChek(ID);

				// "names" is the store that AttendanceDetailActivity later reads schoolID from, so
				// this choice becomes the current child app-wide.
				SharedPreferences user = getSharedPreferences("names",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor useredit = user.edit();
				useredit.putString("studentName", name);
				useredit.putString("studentId", ID);
				useredit.putString("studentPhone", tel);
				useredit.putString("studentAvatar", touxiang);
				useredit.putString("schoolID", schoolId);
				useredit.commit();
				Intent intent1 = new Intent();
				intent1.putExtra("id", ID);
				intent1.putExtra("name", name);
				intent1.putExtra("phone", tel);
				intent1.putExtra("avatar", touxiang);
				intent1.putExtra("schoolId", schoolId);

				// The caller receives the chosen child's id, name, phone, avatar and schoolId in
				// onActivityResult.
				BabyList_Choes.this.setResult(RESULT_OK, intent1);

				finish();

			}
		});

	}

	private void inidata() {

		StartBabyList();

	}

	private void StartBabyList() {

		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//parent/myBaby", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");

						if (code.equals("0")) {
							// When data is absent, list_1 and the adapter keep their earlier
							// contents.
							if (data != null) {
								// Each successful response builds a fresh list, not an appended
								// one.
								list_1 = new ArrayList<BabyDetail>();

								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.optJSONObject(i);
									String id = json.optString("id");
									String schoolId = json
											.optString("school_id");
									String name = json.optString("name");
									String phone = json.optString("phone");
									String avatar = json.optString("avatar");

									list_1.add(new BabyDetail(id, name, phone,
											avatar, schoolId));

								}

								adaper_1.setList(list_1);
							}

						} else if (code.equals("-999")) {
							Intent intent = new Intent(BabyList_Choes.this,
									LoginActivity.class);
							startActivity(intent);
						} else
							Toast.makeText(BabyList_Choes.this, message,
									Toast.LENGTH_SHORT).show();
					}

					public void onFail() {

					}

				});
	}

	// 请求历史考勤
	private void GetHistoryChek(String studentID) {
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		// type -1 is sent as-is alongside the chosen studentID.
		params.put("type", -1);
		HttpUtil.startHttpList(mContext, "http://203.0.113.10:8080/weishi/action//organization/attentByStudent", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray arr) {

						list_2 = new ArrayList<CheckList>();

						// Every record writes the same four keys in "kaoqing". After the loop they
						// hold the last record: with three records, arr[2]'s values.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json = arr.optJSONObject(i);

							String address = json.optString("address");
							String id = json.optString("id");
							String name = json.optString("name");
							String type = json.optString("type");
							String createTime = json.optString("createTime");
							String avatar = json.optString("avatar");

							SharedPreferences kaoqinging = getSharedPreferences(
									"kaoqing", Context.MODE_PRIVATE);
							SharedPreferences.Editor useredit = kaoqinging
									.edit();
							useredit.putString("id", id);
							useredit.putString("type", type);
							useredit.putString("createTime", createTime);
							useredit.putString("address", address);
							useredit.commit();
							list_2.add(new CheckList(address, createTime, id,
									name, type, avatar));

							
						}
						adaper_2.setList(list_2);
						
					}

					@Override
					public void onFail() {

					}
				});

	}

}
