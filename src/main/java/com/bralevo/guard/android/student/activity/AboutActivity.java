/*
 * Shows the about screen. It registers with AppManager, sets the layout, and sends all three
 * clickable views to one click handler. One row opens SplashActivity with the extra "type" set to
 * "about", and another opens FunctionActivity. The share icon builds a OnekeyShare panel. Its
 * image is read from a fixed path on external storage and is written there from a drawable
 * resource only when the file is missing, so later shares reuse the same file.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.ImageUtils;

import java.io.File;

/**
 * 
 * @function 关于考拉卫士
 */
public class AboutActivity extends UIFragmentActivity implements OnClickListener {
	private TextView title_text;
	private LinearLayout l1;
	private LinearLayout l2;

	private TextView submit;
	private ImageView fenxiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_about);
		initView();
	}

	public void initView() {
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		// The share icon is made visible in code; the other views keep their layout visibility.
		fenxiang.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("关于");
		l1 = (LinearLayout) findViewById(R.id.guanyu);
		l2 = (LinearLayout) findViewById(R.id.jieshou);
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// All three listeners set in initView land here, and the view id picks the action; a click
		// from any other id does nothing.
		switch (v.getId()) {
		case R.id.guanyu:
			Intent intent = new Intent(this, SplashActivity.class);
			// Passes "about" under the "type" key so SplashActivity receives the purpose of this
			// launch.
			intent.putExtra("type", "about");
			startActivity(intent);
			break;
		case R.id.jieshou:
			Intent s = new Intent(this, FunctionActivity.class);
			startActivity(s);
			break;
		case R.id.fenxiang:
			// The SDK is initialised on every share tap, just before the panel is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();

			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题
			oks.setTitle("考拉卫士");
			// titleUrl跳转链接
			oks.setTitleUrl("http://download.example/");
			// text是分享文本
			oks.setText("考拉卫士，用心呵护孩子安全点击下载链接http://download.example/");
			// imagePath是图片的本地路径，图片不存在时先从资源生成
			File file = new File(Environment.getExternalStorageDirectory() + "/koclaStudent.png");
			// The drawable is decoded and saved only on the first share or after the file has been
			// removed, so a changed drawable is not shown while an older file is still present.
			if (!file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.yinyong);
				ImageUtils.saveBitmapToFile(bitmap, Environment.getExternalStorageDirectory() + "/koclaStudent.png");
			}
			// The same path that was checked above, so it names the cached file whether it already
			// existed or was just written.
			oks.setImagePath(Environment.getExternalStorageDirectory() + "/koclaStudent.png");
			oks.setUrl("http://download.example/");
			// comment是对这条分享的评论
			oks.setComment("考拉卫士");
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://download.example/");

			// 启动分享GUI
			oks.show(this);
			break;
		}
	}
}
