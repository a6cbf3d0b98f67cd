/*
 * Shows one teacher's shared posts as a pull-to-refresh list, with a header that carries the
 * teacher's name, avatar and background image, and a button that opens a chat with the teacher.
 * onCreate reads the teacher, school and name extras, and initView then wires up the list and
 * requests the first page. Teacherzhuye posts the page request and turns each returned post into a
 * map for TeacherHomeAdapter. The shared isLoadMore and pageNum fields decide whether a page
 * replaces or extends the list, and which loading indicator is stopped. The chat button works only
 * after a successful response has set teacherHuanXinId.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.ChatAllHistoryAdapter;
import com.bralevo.guard.android.student.adapter.TeacherHomeAdapter;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ImageTools;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherHomeActivity extends BaseActivity implements View.OnClickListener {
	private ChatAllHistoryAdapter adapter;
	private XListView mListView = null;
	private String teacherID = null;
	private String teacherName = null;
	private String avatar = null;
	// 用于存储老师信息
	private String teacherHuanXinId, backimg;
	/**
	 * The map fields and the lists and imgData fields are rebuilt for every request or item, so
	 * they only serve as scratch space for the response parser.
	 */
	private List<Map<String, Object>> lists1;
	private HashMap<String, Object> map, map1;
	private TeacherAdapter adaper_1 = null;
	private CircleImageView siv_img;
	private String schoolID = null;
	private List<Teacher> list_1 = null;
	private ArrayList<HashMap<String, Object>> lists, imgData;
	private Context mcontext;// 上下文
	private static final int REQUESTCODE_TEACEHER = 0;
	private static final int REQUESTCODE_TEACEHERA = 1;
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	/**
	 * Written by the list listener before each request, and read when the response or failure
	 * arrives, to pick append versus replace and which indicator to stop.
	 */
	private boolean isLoadMore = false;// 是否加载更多
	/**
	 * One-based page index sent as pageNo; a refresh resets it to 1, load-more increments it, and
	 * a failed load-more decrements it again.
	 */
	private int pageNum = 1;
	private StringBuilder laoshiIdSb;
	private Map<String, String> teacherMap;
	private TeacherHomeAdapter mShareAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_home);
		Intent intent = getIntent();
		teacherID = intent.getStringExtra("teacherID");
		schoolID = intent.getStringExtra("schoolID");
		teacherName = intent.getStringExtra("teacherName");

		mcontext = this;
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.lv_teacher_home);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a response returns at least 10 posts.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(mListViewListener);
		mShareAdapter = new TeacherHomeAdapter(mcontext);
		mListView.setAdapter(mShareAdapter);

		TextView biaoti = (TextView) findViewById(R.id.title_textView);
		biaoti.setText(teacherName);
		ImageView chat = (ImageView) findViewById(R.id.liaotian);
		chat.setOnClickListener(TeacherHomeActivity.this);
		setData();
		teacherMap = new HashMap<String, String>();
		// First fetch runs with isLoadMore false and pageNum 1, so it replaces the adapter's list
		// and stops the refresh indicator.
		Teacherzhuye();
	}

	/**
	 * 设置数据
	 */

	private void setData() {
		// TeacherAdapter is given list_1, which no code here fills, and it is never attached to a
		// list view; the visible list uses mShareAdapter.
		adaper_1 = new TeacherAdapter(this);
		adaper_1.setList(list_1);

	}

	/**
	 * Builds the list header; both image paths are appended to the server base URL, and tapping
	 * the avatar opens the teacher detail screen through onClick.
	 */
	private View getheadView(String avatar, String backimg) {
		View view = LayoutInflater.from(TeacherHomeActivity.this).inflate(
				R.layout.friends_circle_head, null);

		TextView teach_name = (TextView) view.findViewById(R.id.teache_1);
		ImageView iv_mtopimg = (ImageView) view.findViewById(R.id.iv_mtopimg);

		teach_name.setText(teacherName);
		CircleImageView siv_img = (CircleImageView) view
				.findViewById(R.id.siv_img);
		ImageTools.getImageLoader();
		ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/" + backimg, iv_mtopimg);

		ImageTools.getImageLoader();
		ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/" + avatar, siv_img);

		siv_img.setOnClickListener(this);
		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.siv_img:
			Intent intent1 = new Intent(getApplicationContext(),
					TeacherDetailInfoActivity.class);
			intent1.putExtra("teacherName", teacherName);
			intent1.putExtra("teacherID", teacherID);
			intent1.putExtra("schoolID", schoolID);

			startActivityForResult(intent1, REQUESTCODE_TEACEHERA);
			break;
		// 与老师开起聊天
		case R.id.liaotian:
			// Stays null until a response with code "0" stores huanxinID, so taps before the first
			// successful load do nothing.
			if (teacherHuanXinId != null) {
				EMChatManager.getInstance().getConversation(teacherHuanXinId);
				Intent intent = new Intent(getApplicationContext(),
						ChatActivity.class);
				String nicheng = teacherName;
				// The avatar extra is sent only together with the name, and holds the avatar of
				// the last post parsed.
				if (nicheng != null) {
					intent.putExtra("TeacherName", nicheng);
					intent.putExtra("avatarTeacher", avatar);
				}
				intent.putExtra("userId", teacherHuanXinId);
				startActivity(intent);
			}
			break;
		}
	}

	public void back(View v) {
		finish();
	}

	private void Teacherzhuye() {

		// A fresh list for each request, so addList on load-more receives only the newly fetched
		// page rather than everything loaded so far.
		lists = new ArrayList<HashMap<String, Object>>();
		RequestParams params = new RequestParams();
		params.put("teacherID", teacherID);// 老师ID
		params.put("pageNo", pageNum);// 页码数
		params.put("pageSize", 100);// 一页中显示多少条
		params.put("schoolID", schoolID);
		HttpUtil.startHttp(TeacherHomeActivity.this, "http://203.0.113.1:8080/weishi/action//"
				+ "teacher/shareListbyOne", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				final String message = obj.optString("msg");
				final JSONObject data = obj.optJSONObject("data");

				// The callback result is applied on the UI thread because it touches the list view
				// and adapter.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (code.equals("0")) {
							JSONArray list = data.optJSONArray("list");
							data.optString("isself");
							TeacherHomeActivity.this.backimg = data.optString("backimg");
							// optString returns an empty string rather than null when the key is
							// absent, so after any code "0" response the chat button becomes
							// active.
							teacherHuanXinId = data.optString("huanxinID");

							if (list != null && list.length() > 0) {
								for (int i = 0; i < list.length(); i++) {
									map = new HashMap<String, Object>();
									JSONObject item = list.optJSONObject(i);
									// The shared avatar field is overwritten by each post, so the
									// header and the chat extra end up using the last post's
									// avatar.
									avatar = item.optString("avatar");
									String id = item.optString("id");
									String teacherID = item
											.optString("teacherID");
									String address = item.optString("address");
									String content = item.optString("content");
									String createTime = item
											.optString("createTime");
									JSONArray imgList = item
											.optJSONArray("imgList");
									imgData = new ArrayList<HashMap<String, Object>>();
									// A missing imgList skips this loop and leaves the post with
									// an empty image list.
									for (int j = 0; imgList != null && j < imgList.length(); j++) {
										map1 = new HashMap<String, Object>();
										JSONObject imgobj = imgList
												.optJSONObject(j);
										String url = imgobj.optString("url");
										map1.put("url", url);
										imgData.add(map1);
									}
									map.put("head", avatar);
									map.put("id", id);
									map.put("teacherID", teacherID);
									map.put("name", teacherName);
									map.put("content", content);
									map.put("time", createTime);
									map.put("address", address);
									map.put("images", imgData);

									lists.add(map);
								}
								// 头部视图只添加一次
								if (mListView.getHeaderViewsCount() == 1) {
									// Adding the header raises the count above 1, so later pages
									// and refreshes skip this block and the header keeps its first
									// avatar and background.
									mListView
											.addHeaderView(
													getheadView(avatar,
															TeacherHomeActivity.this.backimg),
													null, true);
								}
								if (isLoadMore) {
									mShareAdapter.addList(lists);
								} else {
									mShareAdapter.setList(lists);
								}
								// For example, a page of 7 posts turns load-more off, while 10 or
								// more turn it on, even though up to 100 are requested per page.
								if (list.length() < 10) {
									mListView.setPullLoadEnable(false);
								} else {
									mListView.setPullLoadEnable(true);
								}
								stopListRefresh();
							} else {
								stopListRefresh();
							}
						} else if (code.equals("-999")) {
							// Code "-999" shows the server message and opens the login screen
							// without finishing this activity.
							ToastUtil.MyToast(TeacherHomeActivity.this, message);
							Intent i = new Intent(TeacherHomeActivity.this,
									LoginActivity.class);
							TeacherHomeActivity.this.startActivity(i);
							stopListRefresh();
						} else {
							ToastUtil.MyToast(TeacherHomeActivity.this, message);
							stopListRefresh();
						}
					}
				});

			}

			// Runs off the request's outcome only, without the UI-thread wrapper used by onOk.
			@Override
			public void onFail() {
				this.stopListRefresh();
				// Rolling back the page number lets the next load-more ask for the same page, for
				// example 2 fails, pageNum returns to 1, and the next pull increments it to 2
				// again.
				if (isLoadMore) {
					pageNum--;
				}
			}

			// Stops whichever indicator matches the kind of request in flight, as recorded in
			// isLoadMore.
			void stopListRefresh() {
				if (isLoadMore) {
					mListView.stopLoadMore();
				} else {
					mListView.stopRefresh();
				}
			}
		});
	}

	private XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Resetting both fields makes the response replace the adapter contents with page 1.
			isLoadMore = false;
			pageNum = 1;
			Teacherzhuye();
			// The timestamp is shown as the list's last-refresh time and is taken when the request
			// is sent, not when it completes.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			String str = formatter.format(curDate);
			mListView.setRefreshTime(str); //   控件刷新时间
		}

		@Override
		public void onLoadMore() {
			isLoadMore = true;
			pageNum++;
			Teacherzhuye();
		}

	};

	/**
	 * Neither request code gets special handling; every result goes to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Only TeacherAdapter uses this holder type; the list shown on screen is filled with maps
	 * instead.
	 */
	class Teacher {
		String address;
		String avatar;
		String content;
		String createTime;
		String id;
		String imgList;
		String teacherName;

		public Teacher(String address, String teacherName, String avatar,
				String content, String createTime, String id, String imgList) {

			this.address = address;
			this.avatar = avatar;
			this.content = content;
			this.createTime = createTime;
			this.id = id;
			this.imgList = imgList;
			this.teacherName = teacherName;
		}

	}

	class ViewHolder1 {
		// 头像
		CircleImageView head_2;
		TextView teacher_name1;

	}

	class ViewHolder {
		// 头像
		CircleImageView head_1;
		TextView teacher_name;
		// 地址
		TextView share_addess;
		// 时间
		TextView share_time;
		// 说说内容
		TextView share_content;

	}

	private class TeacherAdapter extends ListItemAdapter<Teacher> {

		public TeacherAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.fragment_scenery_share_item, null);
				holder.teacher_name = (TextView) convertView
						.findViewById(R.id.name);

				holder.share_addess = (TextView) convertView
						.findViewById(R.id.address);
				holder.share_time = (TextView) convertView
						.findViewById(R.id.time);
				holder.share_content = (TextView) convertView
						.findViewById(R.id.content);
				holder.head_1 = (CircleImageView) convertView
						.findViewById(R.id.head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Teacher item = myList.get(position);
			// A null avatar takes the ImageLoader branch with the same base-URL prefix, so the URL
			// then ends in the text "null".
			if (item.avatar != null) {

				holder.head_1.setImageUrl("http://203.0.113.1:8080/weishi/" + item.avatar);
			} else {

				ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/" + item.avatar,
						holder.head_1);
			}
			holder.teacher_name.setText(item.teacherName);
			holder.share_addess.setText(item.address);
			holder.share_content.setText(item.content);
			holder.share_time.setText(item.createTime);

			return convertView;
		}

	}

}
