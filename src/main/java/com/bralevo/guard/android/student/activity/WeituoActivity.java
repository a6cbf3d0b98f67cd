/*
 * Offers two ways to delegate a student's pickup. One row opens a contacts screen and the other
 * opens a barcode screen, and both receive the studentId, classId and className extras this
 * activity was started with. onCreate reads those extras and the parent id from the "denglu"
 * preferences, then calls initView, which wires the two rows and creates and registers the WeChat
 * API object. wechatShare builds a WeChat webpage share request from the stored ids, and bmp2byte
 * turns a bitmap into a square JPEG byte array.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.sortlistview.Contacts_jiesong_Activity;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 
 * @ClassName: WeituoActivity
 * @Description: 委托APP或者短信
 */
public class WeituoActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_textView;
	private LinearLayout wx, phone;
	private Button left_button, register2_btn_register;
	private String classID = null;
	private String studentID = null;
	private String parentID = null;
	private String className = null;
	/**
	 * WeChat API handle, null until initView runs, so wechatShare can only work after onCreate has
	 * finished.
	 */
	private IWXAPI wxApi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_weituo);
		Intent intent = getIntent();
		studentID = intent.getStringExtra("studentId");
		classID = intent.getStringExtra("classId");
		className = intent.getStringExtra("className");
		// parentID is null when nothing was saved under "id" in "denglu"; only the share link in
		// wechatShare reads it.
		SharedPreferences sh = getSharedPreferences("denglu", MODE_MULTI_PROCESS);
		parentID=sh.getString("id", null);
		initView();
	}

	public void initView() {
		TextView fanhui_tv = (TextView) findViewById(R.id.fanhui_tv);
		// INVISIBLE rather than GONE keeps this view's space in the title bar, so the surrounding
		// layout does not shift.
		fanhui_tv.setVisibility(View.INVISIBLE);
		TextView title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("委托他人接送");
		wx = (LinearLayout) findViewById(R.id.ll_wx);
		phone = (LinearLayout) findViewById(R.id.ll_phone);
		wx.setOnClickListener(this);
		phone.setOnClickListener(this);
		//上下文
		wxApi = WXAPIFactory.createWXAPI(WeituoActivity.this, "WX_APP_ID_PLACEHOLDER", true);
		//注册APP
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}

	/**
	 * 
	 * @Description: 微信分享
	 * 
	 * @param @param flag 分享到朋友圈：1 好友分享：0
	 * @return void 返回类型
	 */
	private void wechatShare(int flag) {
		// 如果未安装微信必须提示

		if (!wxApi.isWXAppInstalled()) {
			// Without an installed WeChat client the method only shows a toast and sends no
			// request.
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			// A flag of 0 targets the chat session scene and any other value the timeline; the
			// current time in milliseconds becomes the request's transaction id.
			Log.e("weixin", flag + "");
			// 发送请求
			WXWebpageObject webpage = new WXWebpageObject();
			// 接受分享方向的url
			webpage.webpageUrl="http://203.0.113.10:8080/weishi//index.jsp?studentID="+studentID+"&"+"classID="+classID+"&"+"parentID="+parentID;
			// The link carries studentID, classID and parentID as query parameters, so the shared
			// page receives which student, class and parent the delegation concerns.
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 设置title
			msg.title = "委托";
			// 设置描述
			msg.description = "这里填写内容";
			// 构建一个请求
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// 设置唯一标示符
			req.transaction = String.valueOf(System.currentTimeMillis());
			// 设置内容
			req.message = msg;
			// 设置分享到的方向
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			// 发送消息
			wxApi.sendReq(req);
		}
	}

	/**
	 * Crops the top-left square whose side is the smaller dimension and encodes it as JPEG at
	 * quality 100; a 400x300 bitmap gives a 300x300 image from its left 300 columns. With
	 * needRecycle true the source is recycled after drawing, so the caller must not use it
	 * afterwards.
	 */
	private byte[] bmp2byte(Bitmap bmp, boolean needRecycle) {
		int i;
		int j;
		if (bmp.getHeight() > bmp.getWidth()) {
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else {
			i = bmp.getHeight();
			j = bmp.getHeight();
		}
		// RGB_565 has no alpha channel, which JPEG cannot store anyway.
		Bitmap copy = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(copy);

		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i,
					j), null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			copy.compress(Bitmap.CompressFormat.JPEG, 100,
					output);
			copy.recycle();
			byte[] bytes = output.toByteArray();
			try {
				output.close();
				return bytes;
			} catch (Exception e) {
			}
			i = bmp.getHeight();
			j = bmp.getHeight();
		}
	}

	/**
	 * Finishes this activity and returns to the screen that started it.
	 */
	public void back(View v) {

		finish();
	}

	@Override
	public void onClick(View v) {
		// Both rows forward the same three extras, and a view id other than these two does
		// nothing.
		switch (v.getId()) {
		case R.id.ll_phone:
			Intent intent = new Intent(WeituoActivity.this,
					Contacts_jiesong_Activity.class);
			intent.putExtra("classId", classID);
			intent.putExtra("className", className);
			intent.putExtra("studentId", studentID);
			startActivity(intent);
			break;

		case R.id.ll_wx:
			Intent intentCode=new Intent(WeituoActivity.this, MyBarCodeActivity.class);
			intentCode.putExtra("classId", classID);
			intentCode.putExtra("className", className);
			intentCode.putExtra("studentId", studentID);
			startActivity(intentCode);
			break;
		}
	}

}
