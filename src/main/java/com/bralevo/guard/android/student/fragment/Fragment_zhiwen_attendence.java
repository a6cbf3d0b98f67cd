/*
 * Loads one student's attendance records and shows them in a list; tapping a row opens
 * AttendanceDetailActivity with that row's id and type. Work runs in the order onCreateView, then
 * initview, then initdada, then GetHistoryChek. The asynchronous callback replaces list_1 and
 * passes it to adaper_1, and the item click handler later reads rows from list_1 by position. It
 * is built like the other attendance fragment but sends type 1 and opens a different detail
 * screen.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.AttendanceDetailActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.adapter.AttendanceAdapter_1;
import com.bralevo.guard.android.student.adapter.ChatAllHistoryAdapter;
import com.bralevo.guard.android.student.bean.CheckList;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_zhiwen_attendence extends BaseFragment implements View.OnClickListener {

	private boolean hidden;
	private ListView listView;
	private ChatAllHistoryAdapter adapter;
	public RelativeLayout errorItem;
	public TextView errorText;

	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private EditText query;
	private ImageButton clearSearch;
	private StringBuilder laoshiIdSb;
	private String name = null;
	private String studentID;
	/**
	 * Stays null until a "0" reply with a data array arrives. Every such reply swaps in a new
	 * list.
	 */
	private List<CheckList> list_1 = null;
	private AttendanceAdapter_1 adaper_1 = null;
	private SharedPreferences sh = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.fragment_zhiwen, null);
		// Reads the same argument and "names" preferences as the other attendance fragment; without a
		// student id the list is never loaded.
		sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
		studentID = getArguments() == null ? sh.getString("studentId", null)
				: getArguments().getString("studentID", sh.getString("studentId", null));
		name = sh.getString("studentName", null);
		initview(view);
		// Comes after initview because onOk writes into adaper_1.
		initdada();
		return view;
	}

	public void initview(View view) {
		listView = (ListView) view.findViewById(R.id.l1);
		adaper_1 = new AttendanceAdapter_1(mContext);
		listView.setAdapter(adaper_1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Valid because list_1 is the very list the adapter displays, so list indexes and
				// row positions line up.
				CheckList mCheckList = list_1.get(position);
				String attend_id = mCheckList.id;
				String attend_type = mCheckList.type;

				Intent intent = new Intent(getActivity(),AttendanceDetailActivity.class);
				intent.putExtra("id", attend_id);
				intent.putExtra("attend_type", attend_type);
				startActivity(intent);

			}

		});

	}

	public void initdada() {
		if (studentID != null) {
			GetHistoryChek();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		}
	}

	// 获取指纹考勤记录
	private void GetHistoryChek() {
		// Closed when the answer comes, whatever its code, or in onFail.
		DialogUtil.showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		// The only parameter that differs from the other attendance fragment's call, which sends
		// 2.
		params.put("type", 1);
		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8080/weishi/action//organization/attentByStudent", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						// Dismissed ahead of the attachment check so the dialog closes even when
						// the result is then dropped.
						DialogUtil.dismissDialog();
						// A detached fragment has no activity for the Intent or Toast below.
						if (!isAdded()) {
							return;
						}
						// A missing "code" becomes "", so no exception is thrown and the else
						// branch toasts msg.
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");

						if (code.equals("0")) {
							if (data != null) {
								// Rebuilt from scratch each time, so repeated loads never
								// duplicate rows. A "0" reply without data keeps the earlier rows.
								list_1 = new ArrayList<CheckList>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.optJSONObject(i);
									String address = json.optString("address");
									String id = json.optString("id");
									String name = json.optString("name");
									String type = json.optString("type");
									String createTime = json.optString("createTime");
									String avatar = json.optString("avatar");
									// The argument order is address, createTime, id, name, type,
									// avatar, which differs from the read order above.
									CheckList mCheckList = new CheckList(address,createTime,id, name, type, avatar);
									list_1.add(mCheckList);
								}
								adaper_1.setList(list_1);
							}
						} else if (code.equals("-999")) {
							// Code "-999" starts LoginActivity and shows no toast.
							Intent intent = new Intent(getActivity(),LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail() {
						// Only the dialog is closed; the list and the user get no other feedback.
						DialogUtil.dismissDialog();
					}
				});

	}

	public void refresh() {
		// removeAll with the list itself as argument clears every element.
		conversationList.removeAll(conversationList);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
