// Stand-in for the Easemob chat SDK 2.x (the chat service): accounts, the logged-in user and the conversations,
// all kept in memory. A sent message goes into the conversation with its receiver; deliverIncoming() is the other
// side of the service (a teacher's reply, a text or a file): it adds a received message and tells the registered
// listeners.
package com.easemob.chat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final int ERROR_NOT_LOGGED_IN = 1;
	private static final int ERROR_WRONG_PASSWORD = 2;
	private static final int ERROR_NO_RECEIVER = 3;
	private static final int ERROR_DOWNLOAD = 4;
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	// App start (EMChat.init): the in-memory state starts empty.
	synchronized void start(boolean autoLogin) {
		accounts.clear();
		conversations.clear();
		listeners.clear();
		if (!autoLogin) {
			currentUser = null;
		}
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException("user already exist: " + username);
		}
		accounts.put(username, password);
	}

	// An account made here must be given its password; the app's other users (kept by its own backend) log in as they are.
	public void login(String username, String password, EMCallBack callback) {
		synchronized (this) {
			String known = accounts.get(username);
			if (known != null && !known.equals(password)) {
				callback.onError(ERROR_WRONG_PASSWORD, "invalid password");
				return;
			}
			if (!username.equals(currentUser)) {
				conversations.clear();
			}
			currentUser = username;
		}
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
			conversations.clear();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public boolean deleteConversation(String username) {
		return conversations.remove(username) != null;
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (getCurrentUser() == null || message.getTo() == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(getCurrentUser() == null ? ERROR_NOT_LOGGED_IN : ERROR_NO_RECEIVER,
						getCurrentUser() == null ? "not logged in" : "no receiver");
			}
			return;
		}
		getConversation(message.getTo()).addMessage(message);
		message.status = EMMessage.Status.SUCCESS;
		if (EMChat.getInstance().debugMode) {
			Log.d("EMChatManager", "sent " + message.getType() + " to " + message.getTo());
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized void registerEventListener(EMEventListener listener) {
		listeners.add(listener);
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	// Test hook: the service hands the logged-in user a text from another user (a teacher's reply).
	public EMMessage deliverIncoming(String from, String text) {
		return deliverIncoming(from, EMMessage.Type.TXT, new TextMessageBody(text));
	}

	// Test hook: the same with a file (an attachment served at its remote URL).
	public EMMessage deliverIncoming(String from, FileMessageBody file) {
		return deliverIncoming(from, EMMessage.Type.FILE, file);
	}

	private EMMessage deliverIncoming(String from, EMMessage.Type type, MessageBody body) {
		EMMessage message = EMMessage.createReceiveMessage(type, from, getCurrentUser());
		message.addBody(body);
		getConversation(from).addMessage(message);
		if (EMChat.getInstance().debugMode) {
			Log.d("EMChatManager", "received " + type + " from " + from);
		}
		List<EMEventListener> copy;
		synchronized (this) {
			copy = new ArrayList<EMEventListener>(listeners);
		}
		for (EMEventListener listener : copy) {
			listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		}
		return message;
	}

	// Fetches remoteUrl (with the given request headers) into localUrl on a worker thread, telling the progress.
	public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URLConnection connection = new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					if (connection instanceof HttpURLConnection
							&& ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
						callback.onError(ERROR_DOWNLOAD, "HTTP " + ((HttpURLConnection) connection).getResponseCode());
						return;
					}
					long length = connection.getContentLengthLong();
					File file = new File(localUrl);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							done += n;
							if (length > 0) {
								callback.onProgress((int) (done * 100 / length), null);
							}
						}
					} finally {
						in.close();
						out.close();
					}
					callback.onSuccess();
				} catch (IOException e) {
					callback.onError(ERROR_DOWNLOAD, e.getMessage());
				}
			}
		}).start();
	}
}
