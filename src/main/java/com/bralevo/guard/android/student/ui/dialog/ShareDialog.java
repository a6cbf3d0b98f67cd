/*
 * Shows four share icons; the two WeChat icons send a web page card to WeChat through the Tencent
 * SDK, one to a chat session and the other to the timeline. initView, run from onCreate after the
 * layout is set, looks up the icons and routes their clicks to onClick. It also creates and
 * registers wxApi, so wxApi exists before any click can reach wechatShare.
 */
package com.bralevo.guard.android.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.tencent.qq.QQ;

import com.bralevo.guard.android.student.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView share_image_pengyouquan,share_image_weixin,share_image_qq,share_image_weibo;

	private OnShareClickListener mListener;

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ShareDialog(Context context, OnShareClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	private IWXAPI wxApi;// 微信

	private QQ qqApi;// qq

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		initView();
	}

	public void initView() {
		share_image_pengyouquan = (ImageView) findViewById(R.id.share_image_pengyouquan);
		share_image_weixin = (ImageView) findViewById(R.id.share_image_weixin);
		share_image_qq = (ImageView) findViewById(R.id.share_image_qq);
		share_image_weibo = (ImageView) findViewById(R.id.share_image_weibo);

		share_image_pengyouquan.setOnClickListener(this);
		share_image_weixin.setOnClickListener(this);
		share_image_qq.setOnClickListener(this);
		share_image_weibo.setOnClickListener(this);

		// The same app id is given to createWXAPI and registerApp, so the app is registered before
		// wechatShare calls sendReq.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_image_pengyouquan:
			// The timeline icon passes 1 and the friend icon passes 0; wechatShare treats any
			// non-zero flag as the timeline.
			wechatShare(1);
			break;
		case R.id.share_image_weixin:
			wechatShare(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 微信分享网页
	 * 
	 * @param flag 0 分享给好友，其它 分享到朋友圈
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "这里填写链接url";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";
		// The thumbnail is decoded again from the splash drawable on every share.
		Bitmap thumb = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.splash);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request so that the SDK's response can be
		// matched to it.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	public interface OnShareClickListener {
		public void getText(int source, int requestCode);
	}

}
