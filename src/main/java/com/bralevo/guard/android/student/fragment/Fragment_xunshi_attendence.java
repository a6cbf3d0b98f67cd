/*
 * Fetches one student's attendance records from the server and lists them; tapping a row opens
 * CheckStudentDetailActivity with that record's id and type. onCreateView finds the student id and
 * name, initview builds the list and its click handler, and initdada starts the request. The
 * response callback rebuilds list_1 and gives that same list to adaper_1, so row positions match
 * list indexes. refresh only touches conversationList and adapter, which the record list does not
 * use.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.bralevo.guard.android.student.activity.CheckStudentDetailActivity;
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

public class Fragment_xunshi_attendence extends BaseFragment implements
		View.OnClickListener {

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
	 * Null until the first successful response; each later response replaces it rather than adding
	 * to it.
	 */
	private List<CheckList> list_1 = null;
	private AttendanceAdapter_1 adaper_1 = null;
	private SharedPreferences sh = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.fragment_xunshi, null);
		// Student id (unless the argument "studentID" names it) and name come from the "names"
		// preferences file written elsewhere; with no id nothing is requested.
		sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
		studentID = getArguments() == null ? sh.getString("studentId", null)
				: getArguments().getString("studentID", sh.getString("studentId", null));
		name = sh.getString("studentName", null);
		// initview must run first, because the response callback calls setList on adaper_1, which
		// initview creates.
		initview(view);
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
				// position indexes list_1 directly because the adapter was handed this same list
				// in onOk.
				CheckList mCheckList = list_1.get(position);
				String attend_id = mCheckList.id;
				String attend_type = mCheckList.type;
				Intent intent = new Intent(getActivity(),CheckStudentDetailActivity.class);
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

	// 获取巡视考勤记录
	private void GetHistoryChek() {
		// Dismissed when the answer comes, whatever its code, or in onFail.
		DialogUtil.showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		// Apart from type (2 here, 1 in the other attendance fragment), this request matches that
		// fragment's request to the same endpoint.
		params.put("studentID", studentID);
		params.put("type", 2);

		HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8080/weishi/action//organization/attentByStudent", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						Log.d("Fragment_xunshi", "家长端考勤的巡视列表,服务器返回的数据----------："+obj);
						// Closed before the isAdded check, so a reply that arrives after the
						// fragment has detached still removes the dialog.
						DialogUtil.dismissDialog();
						// Once detached, getActivity() returns null, and the Intent and Toast
						// below need it.
						if (!isAdded()) {
							return;
						}
						// optString yields "" for a missing key, so a reply without a code falls
						// through to the Toast, which shows msg or empty text.
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");

						if (code.equals("0")) {
							if (data != null) {
								// A fresh list for each reply, so rows never pile up across
								// repeated loads. A "0" reply with no data array leaves the old
								// rows on screen.
								list_1 = new ArrayList<CheckList>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.optJSONObject(i);
									String address = json.optString("address");
									String id = json.optString("id");
									String name = json.optString("name");
									String type = json.optString("type");
									String createTime = json.optString("createTime");
									String avatar = json.optString("avatar");
									// CheckList takes createTime second, ahead of id, which is not
									// the order the fields are read above.
									CheckList mCheckList = new CheckList(address,createTime,id, name, type, avatar);
									list_1.add(mCheckList);
								}
								adaper_1.setList(list_1);
							}
						} else if (code.equals("-999")) {
							// Code "-999" opens LoginActivity without a message, and this fragment
							// stays where it is.
							Intent intent = new Intent(getActivity(),LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
						// On failure the list keeps its previous rows and no message is shown.
						DialogUtil.dismissDialog();
					}
				});

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		}
	}

	public void refresh() {
		// Passing the list to its own removeAll empties it.
		conversationList.removeAll(conversationList);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
