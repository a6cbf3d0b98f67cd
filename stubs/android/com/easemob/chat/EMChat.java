// Stand-in for the Easemob chat SDK 2.x (the chat service): the SDK's settings. init() is an app start: the chat
// state lives in memory, so it starts empty; with auto-login the user logged in before stays logged in.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private boolean autoLogin = true;
	boolean debugMode;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChatManager.getInstance().start(autoLogin);
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
