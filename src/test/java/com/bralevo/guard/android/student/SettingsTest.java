/*
 * Exercises the settings screens: cache cleaning and logout through their popups, choosing a
 * notification ring, adding and firing reminders, and the about screen. Sounds and the ring choice
 * are shared state. installSounds registers two phone sounds and the default one. The ring list
 * stores its choice in the "ring" preferences, and the alarm receiver reads that choice to pick
 * what it plays. Reminder alarms are checked through ShadowAlarmManager, and players through
 * ShadowMediaPlayer's create listener.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevo.guard.android.student.activity.AboutActivity;
import com.bralevo.guard.android.student.activity.AddTixingActivity;
import com.bralevo.guard.android.student.activity.ChooseMusicActivity;
import com.bralevo.guard.android.student.activity.ChooseMusic_1Activity;
import com.bralevo.guard.android.student.activity.FunctionActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.activity.SplashActivity;
import com.bralevo.guard.android.student.activity.SysSettingActivity;
import com.bralevo.guard.android.student.activity.TixingActivity;
import com.bralevo.guard.android.student.alarm.AlarmReceiver;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.SettingUtils;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;

public class SettingsTest extends AppTestCase {

	/** The phone's notification sounds (a device's): two of them. */
	public static class Sounds extends PhoneContacts {
		/**
		 * Ignores the projection and always returns the same four columns; only URIs under the
		 * internal audio URI get the two sounds, and others get an empty cursor.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "uri", "title_key" });
			if (uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString())) {
				c.addRow(new Object[] { 1, "叮咚", MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "a" });
				c.addRow(new Object[] { 2, "铃声", MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "b" });
			}
			return c;
		}
	}

	private static void installSounds() {
		// Registered under the media authority, so MediaStore audio queries reach Sounds.
		Robolectric.setupContentProvider(Sounds.class, "media");
		for (int id = 1; id <= 2; id++) {
			// Each sound URI, internal/1 and internal/2, gets media info of 1000 ms with no
			// preparation delay so players can load it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
					Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/" + id)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// the phone's default notification sound is the first
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.NOTIFICATION_SOUND, MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/1");
		// The default notification URI gets media info too, for the default row.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static PopupWindow popup() {
		// The latest popup window shown anywhere in the app, which is where the confirm popups
		// appear.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void cleanCacheEmptiesTheCache() throws Exception {
		Activity settings = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
		File cached = new File(settings.getCacheDir(), "img.png");
		// createNewFile must succeed, so the later check proves the clean deleted the file.
		assertTrue(cached.createNewFile());
		click(settings, R.id.clean);
		popup().getContentView().findViewById(R.id.clean).performClick();
		assertFalse(cached.exists());
		// The size label must read 0KB once the cache is empty.
		assertEquals("0KB", text(settings, R.id.qingli));
	}

	@Test
	public void logOutEndsTheSession() {
		login();
		Activity settings = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
		click(settings, R.id.outlogin);
		// clean1 in the popup confirms logout; the screen then starts LoginActivity.
		popup().getContentView().findViewById(R.id.clean1).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// A one-element array lets the anonymous callback hand its answer back to the test.
		final JSONObject[] answer = new JSONObject[1];
		HttpUtil.startHttp(settings, "http://127.0.0.1:" + server.port() + "/weishi/action/parent/myBaby", new RequestParams(),
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						answer[0] = obj;
					}

					@Override
					public void onFail() {
					}
				});
		settle();
		// After logout, the same request must answer with code -999.
		assertEquals("-999", answer[0].optString("code"));
	}

	@Test
	public void chosenRingIsSavedAndShownCheckedAgain() {
		installSounds();
		Activity rings = Robolectric.buildActivity(ChooseMusic_1Activity.class).setup().get();
		ListView list = (ListView) rings.findViewById(R.id.ring_lv);
		// Row 2 is the second phone sound; the choice is stored as ringPosition 2 and ringName,
		// and back returns the name in the clock extra.
		shadowOf(list).performItemClick(2);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(2, app.getSharedPreferences("ring", Context.MODE_PRIVATE).getInt("ringPosition", -1));
		assertEquals("铃声", app.getSharedPreferences("ring", Context.MODE_PRIVATE).getString("ringName", null));
		rings.onBackPressed();
		assertEquals("铃声", shadowOf(rings).getResultIntent().getStringExtra("clock"));

		// Reopening must tick row 2; choosing row 0 then moves the tick to it, and the music
		// screen shows the default label.
		ListView again = ringsTicking(2, 0);
		// the default sound (row 0) is chosen the same way
		shadowOf(again).performItemClick(0);
		ringsTicking(0, 2);
		assertEquals("默认提示音", text(Robolectric.buildActivity(ChooseMusicActivity.class).setup().get(), R.id.yue7));
	}

	/** Reopens the sound list: row ticked is, row other is not. */
	private static ListView ringsTicking(int ticked, int other) {
		ListView list = (ListView) Robolectric.buildActivity(ChooseMusic_1Activity.class).setup().get()
				.findViewById(R.id.ring_lv);
		// populateItems lays out the rows so getChildAt returns them; a ticked row's ring_check
		// has a drawable and an unticked one has none.
		shadowOf(list).populateItems();
		assertNotNull(((ImageView) list.getChildAt(ticked).findViewById(R.id.ring_check)).getDrawable());
		assertNull(((ImageView) list.getChildAt(other).findViewById(R.id.ring_check)).getDrawable());
		return list;
	}

	@Test
	public void reminderIsAddedSwitchedFiredAndDeleted() {
		installSounds();
		ActivityController<TixingActivity> controller = Robolectric.buildActivity(TixingActivity.class).setup();
		Activity tixing = controller.get();
		click(tixing, R.id.iv_new_contact);
		Intent add = shadowOf(tixing).getNextStartedActivity();
		assertEquals("2", add.getStringExtra("type"));
		Activity adding = Robolectric.buildActivity(AddTixingActivity.class, add).setup().get();
		android.widget.TimePicker picker = (android.widget.TimePicker) adding.findViewById(R.id.time_picker);
		// A reminder at 07:30 with day1 checked, which the list must show as Monday.
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		type(adding, R.id.et_place, "学校东门");
		type(adding, R.id.et_label, "接孩子");
		((android.widget.CheckBox) adding.findViewById(R.id.day1)).setChecked(true);
		click(adding, R.id.btn_save);
		assertTrue(adding.isFinishing());

		// Pausing and resuming makes the list show the saved reminder.
		controller.pause().resume();
		SwipeMenuListView list = (SwipeMenuListView) tixing.findViewById(R.id.tixing_lst);
		shadowOf(list).populateItems();
		android.view.View row = list.getChildAt(1);
		assertEquals("07:30", ((android.widget.TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals("星期一", ((android.widget.TextView) row.findViewById(R.id.repeat)).getText().toString());

		// The next scheduled alarm must fall on a Monday at 07:30.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) tixing.getSystemService(Context.ALARM_SERVICE));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
		assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// The toggle cancels the alarm when switched off and schedules it again when switched on.
		row.findViewById(R.id.togglebutton).performClick();
		assertNull(alarms.getNextScheduledAlarm());
		row.findViewById(R.id.togglebutton).performClick();
		assertNotNull(alarms.getNextScheduledAlarm());

		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// ringPosition 2 selects the second sound; with isPlayMusic false, firing the receiver
		// must create no player.
		tixing.getSharedPreferences("ring", Context.MODE_PRIVATE).edit().putInt("ringPosition", 2).commit();
		SettingUtils.set(tixing, "isPlayMusic", false);
		new AlarmReceiver().onReceive(tixing, new Intent(tixing, AlarmReceiver.class));
		assertTrue(players.isEmpty());
		SettingUtils.set(tixing, "isPlayMusic", true);
		((AudioManager) tixing.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		// With music on and a notification volume of 5, firing creates a player that plays
		// internal/2, and the alarm stays scheduled afterwards.
		new AlarmReceiver().onReceive(tixing, new Intent(tixing, AlarmReceiver.class));
		assertTrue(players.get(0).isPlaying());
		assertEquals(DataSource.toDataSource(tixing, Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/2")),
				shadowOf(players.get(0)).getDataSource());
		assertNotNull(alarms.getNextScheduledAlarm());

		// Swipe menu item 0 on row 0 deletes the reminder: once headers and footers are subtracted
		// no data rows remain, and no alarm is left.
		list.performMenuItemClick(0, 0);
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void aboutOpensItsScreensAndShares() {
		// OnekeyShare.shares is static, so it is cleared first for the count of one to hold.
		OnekeyShare.shares.clear();
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		click(about, R.id.guanyu);
		// guanyu starts SplashActivity with type about, jieshou opens FunctionActivity, and
		// fenxiang must record one share carrying the app's title.
		Intent splash = shadowOf(about).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("about", splash.getStringExtra("type"));
		click(about, R.id.jieshou);
		next(about, FunctionActivity.class);
		click(about, R.id.fenxiang);
		assertEquals(1, OnekeyShare.shares.size());
		assertEquals("考拉卫士", OnekeyShare.shares.get(0).get("title"));
	}
}
