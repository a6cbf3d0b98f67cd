/*
 * Shows the chosen child's teachers as chat contacts and opens a one-to-one chat with the tapped
 * one. The rows first show the contacts cached in MyApplication, and each resume fetches the
 * teacher list for the student id stored in preferences. A successful reply replaces both the
 * cached contact map and the rows, then refreshes any FragmentMessageMes in the same
 * FragmentManager so its conversations can show the new names. Code -999 shows the message and
 * opens LoginActivity, and any other non-zero code only shows the message.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.ChatActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.domain.User;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师页：所选宝贝学校的老师（聊天的联系人），点一位老师和他聊天
 */
public class FragmentMessageKefu extends BaseFragment {
	private ListView listView;
	private ContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_kefu, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new ContactAdapter(mContext);
		// A copy of the cached contacts gives rows at once, before the request returns. The order
		// of these rows follows the map and is not fixed.
		adapter.setList(new ArrayList<User>(MyApplication.getInstance().getContactList().values()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chat account, the teacher's name and the avatar path go to ChatActivity
				// under these extra keys.
				User user = adapter.getItem(position);
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", user.getUsername());
				intent.putExtra("TeacherName", user.getNick());
				intent.putExtra("avatarTeacher", user.getAvatar());
				intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again every time the page resumes, not only when its view is
		// created.
		getTeacherList();
	}

	/**
	 * 获取宝贝学校的老师
	 */
	private void getTeacherList() {
		// When no id is stored, an empty string is sent.
		String studentID = mContext.getSharedPreferences("names", Context.MODE_PRIVATE).getString("studentId", "");
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		HttpUtil.startHttp(mContext, "http://203.0.113.1:8080/weishi/action/parent/teacherList", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						// The reply can arrive after the fragment has left its activity. Returning
						// here keeps mContext and the fragment manager from being used then.
						if (!isAdded()) {
							return;
						}
						String code = obj.optString("code");
						if (code.equals("-999")) {
							ToastUtil.MyToast(mContext, obj.optString("msg"));
							startActivity(new Intent(mContext, LoginActivity.class));
							return;
						} else if (!code.equals("0")) {
							ToastUtil.MyToast(mContext, obj.optString("msg"));
							return;
						}
						JSONArray data = obj.optJSONArray("data");
						// Keyed by chat account, so when two teachers share an account the map
						// keeps only the last while the list keeps both.
						Map<String, User> contacts = new HashMap<String, User>();
						List<User> list = new ArrayList<User>();
						// A missing data array gives an empty contact map and an empty list.
						for (int i = 0; data != null && i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							User user = new User(item.optString("huanxinID"));
							user.setNick(item.optString("teacherName"));
							user.setAvatar(item.optString("avatar"));
							contacts.put(user.getUsername(), user);
							list.add(user);
						}
						// The cached map is replaced only on success, so an error code or a failed
						// request keeps the old contacts.
						MyApplication.getInstance().setContactList(contacts);
						adapter.setList(list);
						// 会话列表显示老师的名字
						for (Fragment fragment : getFragmentManager().getFragments()) {
							if (fragment instanceof FragmentMessageMes) {
								((FragmentMessageMes) fragment).refresh();
							}
						}
					}

					@Override
					public void onFail() {
					}
				});
	}

	private class ContactAdapter extends ListItemAdapter<User> {

		public ContactAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.row_contact_teacher, null);
			}
			User user = getItem(position);
			((TextView) convertView.findViewById(R.id.name)).setText(user.getNick());
			// The placeholder is set first, so a recycled row does not keep the previous teacher's
			// picture while the new one loads or when the teacher has no avatar.
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			avatar.setImageResource(R.drawable.image_head);
			// Only a non-empty path starts a load. The path is relative and gets the server
			// prefix.
			if (user.getAvatar() != null && user.getAvatar().length() > 0) {
				ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/" + user.getAvatar(), avatar);
			}
			return convertView;
		}
	}
}
