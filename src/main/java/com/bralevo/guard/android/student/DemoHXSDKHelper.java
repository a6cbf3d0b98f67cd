package com.bralevo.guard.android.student;

import android.content.Context;

import com.bralevo.guard.android.student.domain.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

/** Starts the chat SDK and keeps the chat account and its contacts (the teachers). */
public class DemoHXSDKHelper {
	private Map<String, User> contactList;

	public void onInit(Context context) {
		EMChat.getInstance().init(context);
	}

	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** The chat account: the parent's phone, kept at login. */
	public String getHXId() {
		return MyApplication.applicationContext.getSharedPreferences("USER", 0).getString("phoneStr", null);
	}

	public String getPassword() {
		return MyApplication.applicationContext.getSharedPreferences("USER", 0).getString("passwordStr", null);
	}

	public void logout(EMCallBack callback) {
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}
}
