/*
 * Drives the home screen's messages tab through Robolectric. Lists are read from the child
 * fragments of the tab, and rows are built straight from their adapters. Chats are opened by
 * clicking list items. Incoming messages are pushed with EMChatManager.deliverIncoming, and files
 * are served from the test server's file map. Each test then checks both the conversation list and
 * the chat screen after a message arrives or is sent. Every test starts from messagesTab, which
 * logs in and stores a chosen child before the home screen is built.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.guard.android.student.activity.ChatActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.ShowNormalFileActivity;
import com.bralevo.guard.android.student.fragment.FragmentMessage;
import com.bralevo.guard.android.student.fragment.FragmentMessageKefu;
import com.bralevo.guard.android.student.fragment.FragmentMessageMes;
import com.bralevo.guard.android.student.receiver.NotificationClickReceiver;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MessagesTest extends AppTestCase {
	/**
	 * Chat user id of the teacher whose messages the tests deliver; getConversation looks up the
	 * stored conversation under the same id.
	 */
	private static final String WANG = "13900000021";

	/** Parent 1 logged in, child 101 chosen, the home screen on its messages tab. */
	private ActivityController<HomeActivity> messagesTab() {
		Application app = RuntimeEnvironment.getApplication();
		// The login screen's next started intent is the one it fired for home, reused below to
		// build HomeActivity.
		Intent home = shadowOf(login("13800000001", "123456")).getNextStartedActivity();
		// The chosen child is written with commit, which writes synchronously, before HomeActivity
		// is set up, so home finds child 101 in the names file from its first start.
		app.getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("studentId", "101").putString("studentName", "张小明")
				.putString("schoolID", "1").commit();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
		click(controller.get(), R.id.tab_message);
		settle();
		return controller;
	}

	/**
	 * Looks for the FragmentMessage among home's fragments, then for the child page of the wanted
	 * type, and returns that page's root view as a ListView; if no such page has been created, an
	 * AssertionError names the type.
	 */
	private static ListView page(HomeActivity home, Class<?> type) {
		for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
			if (tab instanceof FragmentMessage) {
				for (Fragment f : tab.getChildFragmentManager().getFragments()) {
					if (type.isInstance(f)) {
						return (ListView) f.getView();
					}
				}
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	private static String row(ListView list, int position, int id) {
		// A null convertView makes the adapter inflate a fresh row, so the text reflects the
		// adapter's current data even for a row that is not on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ChatActivity open(HomeActivity home, Class<?> page, int position) {
		// The click passes a null view and reuses the position as the item id; the ChatActivity is
		// then taken from what home started.
		page(home, page).performItemClick(null, position, position);
		return next(home, ChatActivity.class);
	}

	@Test
	public void tabListsConversationsAndReplyShowsInChat() {
		HomeActivity home = messagesTab().get();
		// One incoming message before the list is read gives one conversation, with that text as
		// preview and an unread count of 1.
		EMChatManager.getInstance().deliverIncoming(WANG, "明天开家长会");
		ListView chats = page(home, FragmentMessageMes.class);
		assertEquals(1, chats.getCount());
		assertEquals("王老师", row(chats, 0, R.id.name));
		assertEquals("明天开家长会", row(chats, 0, R.id.message));
		assertEquals("1", row(chats, 0, R.id.unread_msg_number));

		ChatActivity chat = open(home, FragmentMessageMes.class, 0);
		assertEquals("王老师", text(chat, R.id.name));
		// A second message arriving while the chat is open becomes row 1 of the chat list, and the
		// conversation's unread count in the tab list is then shown blank.
		EMChatManager.getInstance().deliverIncoming(WANG, "请准时到");
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals(2, messages.getCount());
		assertEquals("王老师", row(messages, 1, R.id.tv_userid));
		assertEquals("请准时到", row(messages, 1, R.id.tv_chatcontent));
		assertEquals("", row(chats, 0, R.id.unread_msg_number));
	}

	@Test
	public void textToTeacherFromSecondPageShowsInChatAndList() {
		ActivityController<HomeActivity> home = messagesTab();
		// text_tongxun switches the tab to its teacher page, which is expected to list two
		// teachers.
		click(home.get(), R.id.text_tongxun);
		ListView teachers = page(home.get(), FragmentMessageKefu.class);
		assertEquals(2, teachers.getCount());
		assertEquals("王老师", row(teachers, 0, R.id.name));
		ChatActivity chat = open(home.get(), FragmentMessageKefu.class, 0);
		// Home is paused and stopped as it would be under the chat screen, so the later restart
		// must refresh the conversation list.
		home.pause().stop();
		type(chat, R.id.et_sendmessage, "老师好");
		click(chat, R.id.btn_send);
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals(1, messages.getCount());
		assertEquals("我", row(messages, 0, R.id.tv_userid));
		assertEquals("老师好", row(messages, 0, R.id.tv_chatcontent));
		// After sending, the input box is emptied and the message shows as the user's own row.
		assertEquals("", text(chat, R.id.et_sendmessage));

		chat.finish();
		// Back on home, the conversation started from the teacher page now heads the conversation
		// list, with the sent text as preview.
		home.restart().start().resume();
		settle();
		ListView chats = page(home.get(), FragmentMessageMes.class);
		assertEquals("王老师", row(chats, 0, R.id.name));
		assertEquals("老师好", row(chats, 0, R.id.message));
	}

	@Test
	public void emptyTextIsNotSent() {
		HomeActivity home = messagesTab().get();
		ChatActivity chat = open(home, FragmentMessageKefu.class, 0);
		// Whitespace only: neither the chat list nor the stored conversation may gain a message.
		type(chat, R.id.et_sendmessage, "  ");
		click(chat, R.id.btn_send);
		assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getCount());
		assertEquals(0, EMChatManager.getInstance().getConversation(WANG).getMsgCount());
	}

	@Test
	public void notificationClickOpensThatChat() {
		messagesTab();
		EMChatManager.getInstance().deliverIncoming(WANG, "收到请回复");
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries the chat's type, user id, name and avatar path as extras.
		app.sendBroadcast(new Intent(app, NotificationClickReceiver.class).putExtra("chatType", 1)
				.putExtra("userId", WANG).putExtra("name", "王老师").putExtra("avatar", "img/t21.png"));
		settle();
		// The first started intent is used to build the chat screen; the one after it must target
		// HomeActivity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("王老师", text(chat, R.id.name));
		assertEquals("收到请回复", row((ListView) chat.findViewById(R.id.list), 0, R.id.tv_chatcontent));
	}

	@Test
	public void fileInMessageIsDownloadedAndOpened() throws Exception {
		HomeActivity home = messagesTab().get();
		// The file's bytes are registered on the test server under files/jiaoan.txt; the message's
		// remote URL points at that path on the loopback port, and its local path is in the app's
		// files directory.
		server.files.put("files/jiaoan.txt", "第一课".getBytes(StandardCharsets.UTF_8));
		File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jiaoan.txt");
		// The file message arrives before the chat is opened, so it is row 0 of the chat list.
		EMChatManager.getInstance().deliverIncoming(WANG, new FileMessageBody(
				"http://127.0.0.1:" + server.port() + "/weishi/files/jiaoan.txt", local.getPath(), null));
		ChatActivity chat = open(home, FragmentMessageMes.class, 0);
		((ListView) chat.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Clicking that row opens ShowNormalFileActivity, which must have written the downloaded
		// bytes to the local path, started an ACTION_VIEW intent and finished itself.
		ShowNormalFileActivity show = next(chat, ShowNormalFileActivity.class);
		assertEquals("第一课", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
		assertEquals(Intent.ACTION_VIEW, shadowOf(show).getNextStartedActivity().getAction());
		assertTrue(show.isFinishing());
	}
}
