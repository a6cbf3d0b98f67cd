/*
 * Shows a nine-cell grid of placeholder icons and opens a full-screen image pager when a cell is
 * tapped. initdada builds one map per cell keyed "imageItem" and "textItem", and SimpleAdapter
 * binds those keys to each cell's image and text views. The pager receives a one-entry URL list
 * together with the tapped position as its start index. getPhotos posts the student id with fixed
 * channel and time values and reads each returned entry's url and time fields.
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

public class Fragmen_photos_3 extends BaseFragment implements View.OnClickListener {
	
	private String studentID = null;
	private GridView gridView;
	private HashMap<String, Object> map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.fragment_phont3, null);
		initview(view);
		initdada();
		return view;
	}

	private void initview(View view) {
		gridView = (GridView) view.findViewById(R.id.gridView);
	}

	private void initdada() {
		// 图标
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		
		// Nine cells, each with the same drawable and a label running from "icon0" to "icon8".
		for (int i = 0; i < 9; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// 新建一个条目的对象
			map.put("imageItem", R.drawable.g1);// 图标资源id
			map.put("textItem", "icon" + i);
			data_list.add(map);
		}

		final ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://img.my.csdn.net/uploads/201410/19/1413698871_3655.jpg") ;
		

		// 新建适配器
		String[] from = { "imageItem", "textItem" };
		// from and to pair up by index: "imageItem" fills item_grida_image and "textItem" fills
		// text_item.
		int[] to = { R.id.item_grida_image, R.id.text_item };
		SimpleAdapter sim_adapter = new SimpleAdapter(getActivity(), data_list,
				R.layout.item_published_grida, from, to);
		// 配置适配器
		gridView.setAdapter(sim_adapter);
		
	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					 // The grid position is passed on unchanged as the pager's start index.
					 imageBrower(position, imageUrls);
				}
			});
	}

	private void getPhotos() {
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		// channelCode 6 and time 5 are sent as fixed values with every request.
		params.put("channelCode", 6);
		params.put("time", 5);
		final String url = "http://203.0.113.10:8080/weishi/action/parent/live";
		HttpUtil.startHttp(mContext, url, params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");
						System.out.println("data==" + data);

						if (data != null) {
							for (int i = 0; i < data.length(); i++) {
								map = new HashMap<String, Object>();
								JSONObject json = data.optJSONObject(i);
									// getString throws JSONException for a missing key, so a bad
									// entry is logged and the loop continues with the next one.
									try {
										String url= json.getString("url");
										String time= json.getString("time");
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
	/**
	 * Sends the URL list and start index as extras under "image_urls" and "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	class ViewHolder {
		private GridView gridview;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

	
		// Only the title bar search button has an action here; it opens ImageTimeActivity.
		case R.id.title_bar_btn_search:
			// 筛选
			Intent shaixuan = new Intent(getActivity(),
					ImageTimeActivity.class);
			startActivity(shaixuan);
			break;
		default:
			break;
		}
	}
}
