/*
 * Shows a grid of images fetched for a student and channel, filtered by a value passed as the
 * "type" argument and sent as "time". onCreateView wires the grid, copies three arguments into
 * fields, then starts the request. The callback turns each JSON item into a ConferenceEntity in
 * conferenceList and binds a new adapter over it. Tapping a cell rebuilds the URL list from
 * conferenceList and opens ImagePagerActivity at that index; onClick opens ImageTimeActivity for
 * the search button.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.ImagePagerActivity;
import com.bralevo.guard.android.student.activity.ImageTimeActivity;
import com.bralevo.guard.android.student.adapter.ConferenceSceneAdapter;
import com.bralevo.guard.android.student.domain.ConferenceEntity;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_photos_1 extends BaseFragment implements View.OnClickListener {

	private GridView gridView;
	private List<ConferenceEntity> conferenceList;
	private HashMap<String, Object> map;
	private String channelCode;

	private String studentId;

	private ConferenceSceneAdapter conferenceSceneAdapter;
	private String type;
    public void showProgressDialog() {
        DialogUtil.showProgressDialog(getActivity());
    }
    
    public void dismissProgressDialog() {
        DialogUtil.dismissDialog();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root; the view is returned for the fragment to attach.
		View view = View.inflate(mContext, R.layout.fragment_phonto1, null);

		// initData must run before getPhotos, which reads the fields as parameters, and initview
		// must set gridView before the callback binds to it.
		initview(view);
		initData();
		getPhotos();
		return view;

	}

	private void initview(View view) {
		gridView = (GridView) view.findViewById(R.id.gridView);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilt from conferenceList on each tap in adapter order, so position selects
				// the matching URL; the fifth cell gives index 4.
				ArrayList<String> gridImage = new ArrayList<String>();
				for(ConferenceEntity conferenceEntity : conferenceList){
					gridImage.add(conferenceEntity.getUrl());
				}
				
				imageBrower(position, gridImage);
			}

		});
	}

	private void initData() {
		// Requires an arguments bundle with "studentId", "type" and "channelCode", since bundle is
		// used without a null check.
		Bundle bundle = getArguments();
		studentId = bundle.getString("studentId");
		type = bundle.getString("type");
		channelCode = bundle.getString("channelCode");
	}

	private void getPhotos() {
		// Reset before the request; the callback appends to it and the adapter is built over it.
		conferenceList = new ArrayList<ConferenceEntity>();

		RequestParams params = new RequestParams();
		params.put("studentID", studentId);
		params.put("channelCode", channelCode);
		// The "type" argument is sent under the parameter name "time".
		params.put("time", type);

		HttpUtil.startHttp(mContext,
				"http://203.0.113.10:8080/weishi/action/parent/live",
				params, new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						// optString yields "" for a missing code, which sends the reply to the
						// toast branch.
						String code = obj.optString("code");
						String messgge = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");
						if (data != null) {
							Log.e("data", data.toString());
						}
						// Only code "0" with a data array fills the grid; any other case shows the
						// server's "msg" as a toast.
						if (code.equals("0")) {
							if (data != null) {
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									String url = item.optString("url");
									String time = item.optString("time");
									
									ConferenceEntity conferenceEntity = new ConferenceEntity();
									conferenceEntity.setTime(time);
									conferenceEntity.setUrl(url);
									
									
									conferenceList.add(conferenceEntity);

								}
								
								// A new adapter is set on the grid for each reply.
								conferenceSceneAdapter = new ConferenceSceneAdapter(getActivity(), conferenceList);
								gridView.setAdapter(conferenceSceneAdapter);

							} else {
								Toast.makeText(getActivity(), messgge, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), messgge, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail() {

					}

				});

	}

	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		// The pager receives the full URL list, the start index, and a fixed "state" of "0".
		intent.putExtra("state", "0");
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_search:
			Intent shaixuan = new Intent(getActivity(),
					ImageTimeActivity.class);
			// Only the channel code goes to the search screen.
			shaixuan.putExtra("channelCode", channelCode);
			startActivity(shaixuan);
			break;

		default:
			break;
		}
	}

	class ViewHolder {
		private GridView gridview;
	}
}
