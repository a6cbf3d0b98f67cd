package com.bralevo.guard.android.student;

import android.content.Context;
import android.util.Log;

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
		return MyApplication.applicationContext.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("phoneStr", null);
	}

	public String getPassword() {
		return MyApplication.applicationContext.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("passwordStr", null);
	}

	/** Logs the chat account in unless the chat service has it logged in already. */
	public void loginChat() {
		String hxId = getHXId();
		if (hxId == null || hxId.equals(EMChatManager.getInstance().getCurrentUser())) {
			return;
		}
		EMChatManager.getInstance().login(hxId, getPassword(), new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
				Log.e("DemoHXSDKHelper", "chat login failed: " + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void logout(EMCallBack callback) {
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}
}
