/*
 * Handles a notification-click broadcast by opening HomeActivity with ChatActivity above it in one
 * startActivities call, so leaving the chat lands on the home screen. The chatType extra chooses
 * what ChatActivity receives: 1 passes a person's userId, name and avatar, while 2 and 3 pass a
 * groupId along with their type.
 */
package com.bralevo.guard.android.student.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bralevo.guard.android.student.activity.ChatActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;

public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle=intent.getExtras();
		Log.d("NotificationReceiver", "----------------------通知被点击了");
		// -1 when absent; that, like any value other than 1 to 3, starts ChatActivity with no
		// extras.
		int chatType=bundle.getInt("chatType", -1);
		Log.d("NotificationReceiver", "----------------------chatType is  ="+chatType);
		Intent mainActivityIntent=new Intent(context,HomeActivity.class);
		// A receiver's context is not an activity, so starting activities from it needs
		// FLAG_ACTIVITY_NEW_TASK; the flag goes on the first intent, which roots the new stack.
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Intent intent2=new Intent(context,ChatActivity.class);
		if(chatType==1){//个人聊天
			intent2.putExtra("userId", bundle.getString("userId"));
			intent2.putExtra("TeacherName", bundle.getString("name"));
			intent2.putExtra("avatarTeacher", bundle.getString("avatar"));
			intent2.putExtra("chatType", 1);
			
		}else if(chatType==2){///群组聊天
			intent2.putExtra("groupId", bundle.getString("groupId"));
			intent2.putExtra("chatType", 2);
			
		}else if(chatType==3){
			intent2.putExtra("groupId", bundle.getString("groupId"));
			intent2.putExtra("chatType", 3);
			
		}
		
		context.startActivities(new Intent[] { mainActivityIntent,intent2});
		
	}

}
