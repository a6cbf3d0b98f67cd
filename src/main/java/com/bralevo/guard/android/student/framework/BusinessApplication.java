/*
 * Saves the application context in a static field at startup and installs itself as the default
 * handler for uncaught exceptions, which prints the stack trace and then ends the process through
 * exit.
 */
package com.bralevo.guard.android.student.framework;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class BusinessApplication extends Application implements Thread.UncaughtExceptionHandler {
	public static Context applicationContext;
	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		//全局异常捕捉
        Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		exit();
	}
	
    public static void exit(){
    	// The analytics kill notice goes out before the process is killed, using the context saved
    	// in onCreate.
    	MobclickAgent.onKillProcess(applicationContext);
  	    android.os.Process.killProcess(android.os.Process.myPid());
    }
}
