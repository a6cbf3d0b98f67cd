package com.bralevo.guard.android.student.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.bralevo.guard.android.student.alarm.database.Database;
import com.bralevo.guard.android.student.utils.SettingUtils;

/**
 * Fires the next active pick-up reminder: rings the sound chosen in ChooseMusic_1Activity (prefs
 * "ring", "ringPosition"; row 0 the default sound) when the alert sound is on, then schedules the
 * one after it.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SettingUtils.get(context, "isPlayMusic", true)) {
			int position = context.getSharedPreferences("ring", Context.MODE_PRIVATE).getInt("ringPosition", 0);
			Ringtone ringtone;
			if (position > 0) {
				RingtoneManager rm = new RingtoneManager(context);
				rm.setType(RingtoneManager.TYPE_NOTIFICATION);
				rm.getCursor();
				ringtone = rm.getRingtone(position - 1);
			} else {
				ringtone = RingtoneManager.getRingtone(context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			if (ringtone != null) {
				ringtone.play();
			}
		}
		schedule(context);
	}

	/** Sets the AlarmManager to the earliest next time of the active reminders, or clears it. */
	public static void schedule(Context context) {
		Database.init(context);
		long now = System.currentTimeMillis();
		long next = Long.MAX_VALUE;
		for (Alarm alarm : Database.getAll()) {
			if (alarm.getAlarmActive() == 1) {
				next = Math.min(next, alarm.getNextTime(now));
			}
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (next == Long.MAX_VALUE) {
			am.cancel(pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, next, pi);
		}
	}
}
