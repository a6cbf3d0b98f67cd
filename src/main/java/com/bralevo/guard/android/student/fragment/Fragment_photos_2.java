/*
 * Shows a fixed grid of nine cells, each with the same drawable and a label "icon0" to "icon8",
 * bound through a SimpleAdapter. Tapping any cell opens ImagePagerActivity on a one-entry URL
 * list, with the index clamped to that list. getPhotos posts a request with fixed channel and time
 * values and reads "url" and "time" from each returned item inside a try block. onClick opens
 * ImageTimeActivity for the search button.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.ImagePagerActivity;
import com.bralevo.guard.android.student.activity.ImageTimeActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_photos_2 extends BaseFragment implements View.OnClickListener {


	private GridView gridView;
	private HashMap<String, Object> map;
	private String studentID=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.fragment_phonto2, null);

		// initview must run first because initdada sets the adapter and click listener on
		// gridView.
		initview(view);
		initdada();
		return view;
	}

	private void initview(View view) {
		gridView = (GridView) view.findViewById(R.id.gridView);
	}

	private void initdada() {
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		// Nine placeholder rows; each map pairs the image resource with a label built from the
		// loop index, e.g. i = 3 gives "icon3".
		for (int i = 0; i < 9; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageItem", R.drawable.g1);
			map.put("textItem", "icon" + i);
			dataList.add(map);
		}
		// Declared final so the anonymous click listener can capture it.
		final ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://img.my.csdn.net/uploads/201410/19/1413698871_3655.jpg");
		// SimpleAdapter binds keys to view ids by array order: "imageItem" to item_grida_image and
		// "textItem" to text_item.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), dataList,
				R.layout.item_published_grida, new String[] { "imageItem",
						"textItem" }, new int[] { R.id.item_grida_image,
						R.id.text_item });
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clamp keeps the index inside urls: with one URL, tapping cell 5 gives min(5,
				// 0) = 0.
				imageBrower(Math.min(position, urls.size() - 1), urls);
			}

		});
	}
	
	
	private void getPhotos() {
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		// Channel and time are sent as fixed integers rather than values from arguments.
		params.put("channelCode", 6);
		params.put("time", 5);
		
		HttpUtil.startHttp(mContext,
				"http://203.0.113.10:8080/weishi/action/parent/live",
				params, new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String messgge = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");
						System.out.println("data==" + data);
						if (data != null) {
							for (int i = 0; i < data.length(); i++) {
								// The map field is replaced with a fresh HashMap for every item.
								map = new HashMap<String, Object>();
								JSONObject item = data.optJSONObject(i);
								try {
									// getString throws JSONException when a key is missing; it is
									// caught and printed, and the loop moves on to the next item.
									String url = item.getString("url");
									String time = item.getString("time");
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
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
		// No "state" extra is sent here, unlike the other photo fragments.
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_search:
			Intent shaixuan = new Intent(getActivity(),
					ImageTimeActivity.class);
			// Opens the search screen with no extras.
			startActivity(shaixuan);
			break;

		}
	}

	class ViewHolder {
		private GridView gridview;
	}
}
