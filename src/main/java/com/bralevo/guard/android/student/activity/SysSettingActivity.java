/*
 * Settings screen whose rows open ChooseMusicActivity, TixingActivity and AboutActivity, or show
 * bottom popups for clearing the cache and logging out. onClick builds each popup with its own
 * listener and shows it at the bottom centre of the sys_setting view. Each listener first
 * dismisses its popup and then acts only when the clicked id is that popup's confirm button.
 * Logging out posts to the server's logOut action, and on code "0" it opens LoginActivity and
 * closes this screen.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CleanCacheWindow;
import com.bralevo.guard.android.student.ui.OutLoginWindow;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.DataCleanManager;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONObject;

public class SysSettingActivity extends UIFragmentActivity implements
		View.OnClickListener
{
	private CleanCacheWindow menuWindow;
	private OutLoginWindow menuWindow1;
	private LinearLayout sound;
	private LinearLayout clean;
	private LinearLayout about;
	private LinearLayout tixing;
	// 退出登录
	private Button outlogin;
	/**
	 * Label for the cache size; after a clear it is set to 0KB.
	 */
	private TextView text_huancun;
	private TextView title_text;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_setting);
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("设置");
		text_huancun = (TextView) findViewById(R.id.qingli);
		sound = (LinearLayout) findViewById(R.id.sound);
		clean = (LinearLayout) findViewById(R.id.clean);
		about = (LinearLayout) findViewById(R.id.about);
		tixing = (LinearLayout) findViewById(R.id.tixing);
		sound.setOnClickListener(this);
		clean.setOnClickListener(this);
		about.setOnClickListener(this);
		tixing.setOnClickListener(this);
		outlogin = (Button) findViewById(R.id.outlogin);
		outlogin.setOnClickListener(this);

	}
	/**
	 * 返回事件
	 * @param v
	 */
	public void back(View v)
	{
		finish();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sound:
				Intent intent = new Intent(SysSettingActivity.this,
						ChooseMusicActivity.class);
				startActivity(intent);
				break;
			case R.id.clean:
				// A new popup is built on every tap and stored in menuWindow, which itemsOnClick
				// dismisses, so the field is always set before that listener can run.
				menuWindow = new CleanCacheWindow(
						SysSettingActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow
						.showAtLocation(
								(View) findViewById(R.id.sys_setting),
								Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0,
								0); // 设置layout在PopupWindow中显示的位置
				break;
			case R.id.about:
				Intent about = new Intent(SysSettingActivity.this,
						AboutActivity.class);
				startActivity(about);
				break;
			case R.id.outlogin:
				menuWindow1 = new OutLoginWindow(
						SysSettingActivity.this, itemsOnClick1);
				// 显示窗口
				menuWindow1
						.showAtLocation(
								(View) findViewById(R.id.sys_setting),
								Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0,
								0); // 设置layout在PopupWindow中显示的位置
				break;
			case R.id.tixing:
				Intent tixing = new Intent(SysSettingActivity.this,
						TixingActivity.class);
				startActivity(tixing);
				break;
				default:
			break;
		}
	}

	/**
	 * 清理缓存
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{

		// Any click dismisses the popup first; only the clean id clears the cache. The label is
		// then set to 0KB without measuring the cache again.
		public void onClick(View v)
		{
			menuWindow.dismiss();
			switch (v.getId())
			{
				case R.id.clean:
					DataCleanManager.clearAllCache(SysSettingActivity.this);
					text_huancun.setText("0KB");
					break;
				default:
					break;
			}
		}

	};
	// 退出登录
	private View.OnClickListener itemsOnClick1 = new View.OnClickListener()
	{
		// Any click closes the logout popup; only the clean1 id calls OutLogin.
		public void onClick(View v)
		{
			menuWindow1.dismiss();
			switch (v.getId())
			{

				case R.id.clean1:
					OutLogin();
					break;
				default:
					break;
			}
		}
	};

	// 用户退出登录
	private void OutLogin()
	{
		// Sends logOut with no parameters. Code "0" shows msg, opens LoginActivity and finishes;
		// -999 opens LoginActivity but leaves this screen in the stack; any other code only shows
		// msg; a failed request changes nothing.
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(SysSettingActivity.this,
				"http://203.0.113.10:8080/weishi/action//user/logOut",
				params, new HttpUtil.HttpCallBack()
				{
					@Override
					public void onOk(JSONObject obj)
					{
						String code = obj.optString("code");
						String message = obj.optString("msg");
						if (code.equals("0"))
						{
							Toast.makeText(SysSettingActivity.this,
									message, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(
									SysSettingActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						} else if (code.equals("-999"))
						{
							Intent intent = new Intent(
									SysSettingActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else
						{
							Toast.makeText(SysSettingActivity.this,
									message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
					}
				});

	}

	/** 清除本应用内部缓存.
	 * 
	 * @param context
	 */
	public static void cleanInternalCache(Context context)
	{
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 删除目录下的文件
	 */

	private static void deleteFilesByDirectory(File directory)
	{
		// Removes only the direct entries of the directory: File.delete leaves a subdirectory that
		// still holds files in place, and a null, missing or non-directory path is ignored.
		if (directory != null && directory.exists() && directory.isDirectory())
		{
			for (File item : directory.listFiles())
			{
				item.delete();
			}
		}
	}

}
