/*
 * Shows and sends the messages of one SDK conversation, either with a teacher or with a group.
 * onCreate reads the chat type and partner id from the intent, logs the chat account in if needed,
 * opens the conversation for that id and binds MessageAdapter. The adapter reads the count and the
 * messages straight from the conversation on every redraw. While the screen is listening, onEvent
 * keeps only messages for this conversation and redraws on the UI thread. Sending builds a text
 * message, hands it to the SDK and refreshes at once.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天页面：与老师单聊（chatType 1，userId），群聊（chatType 2、3，groupId）
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
	/**
	 * Values of the chatType extra. Any value other than CHATTYPE_SINGLE is treated as a group:
	 * the id comes from groupId and sent messages are marked as group chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	private ListView listView;
	private EditText mEditTextContent;
	private int chatType;
	private String toChatUsername;
	private String teacherName;
	private String avatarTeacher;
	private EMConversation conversation;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		// A missing chatType defaults to a single chat, so the intent must then carry userId.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			teacherName = getIntent().getStringExtra("TeacherName");
			avatarTeacher = getIntent().getStringExtra("avatarTeacher");
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
		}
		((TextView) findViewById(R.id.name)).setText(teacherName != null ? teacherName : toChatUsername);
		MyApplication.hxSDKHelper.loginChat();
		// The conversation id is the partner's user id or the group id, the same value onEvent
		// compares against. Resetting the unread count marks everything as read when the screen
		// opens.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = adapter.getItem(position);
				// Only file messages open anything; a tap on a text row does nothing.
				if (message.getBody() instanceof FileMessageBody) {
					// 下载并打开文件
					Intent intent = new Intent(ChatActivity.this, ShowNormalFileActivity.class);
					intent.putExtra("msgbody", (FileMessageBody) message.getBody());
					startActivity(intent);
				}
			}
		});
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(this);
		refresh();
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(mEditTextContent.getText().toString());
			break;
		}
	}

	/**
	 * 发送文本消息，空白的不发
	 */
	private void sendText(String content) {
		// Whitespace-only input is dropped, but a message that is sent keeps its text untrimmed.
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType != CHATTYPE_SINGLE) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// The receipt is the conversation id, which is a user id or a group id depending on
		// chatType.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String msg) {
				// The toast is posted to the UI thread, as onEvent does for its redraw, because
				// the SDK callback is not assumed to run there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.MyToast(ChatActivity.this, "发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The input is cleared and the list is redrawn right away, without waiting for the send
		// callback.
		mEditTextContent.setText("");
		refresh();
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	// 收到新消息：是这个会话的就显示出来
	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// Group messages are matched by their recipient, the group id, and single messages by
		// their sender. For example, a message from teacher t1 shows only when toChatUsername is
		// t1.
		String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (!username.equals(toChatUsername)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				conversation.resetUnreadMsgCount();
				refresh();
			}
		});
	}

	public void back(View v) {
		finish();
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getMsgCount();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this, R.layout.row_chat_message, null);
			}
			EMMessage message = getItem(position);
			ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			TextView name = (TextView) convertView.findViewById(R.id.tv_userid);
			// The head is reset to the default image on every bind because rows are recycled
			// through convertView. The teacher's avatar is requested only for incoming messages
			// and only when the intent supplied one.
			if (message.direct == EMMessage.Direct.SEND) {
				name.setText("我");
				head.setImageResource(R.drawable.image_head);
			} else {
				name.setText(teacherName != null ? teacherName : message.getFrom());
				head.setImageResource(R.drawable.image_head);
				if (avatarTeacher != null && avatarTeacher.length() > 0) {
					ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/" + avatarTeacher, head);
				}
			}
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			// Text bodies show their text; file bodies show their file name after a [文件] marker.
			if (message.getBody() instanceof TextMessageBody) {
				content.setText(((TextMessageBody) message.getBody()).getMessage());
			} else if (message.getBody() instanceof FileMessageBody) {
				content.setText("[文件] " + ((FileMessageBody) message.getBody()).getFileName());
			}
			return convertView;
		}
	}
}
