// Stand-in for the WeChat open SDK (a share service): the app's handle on WeChat, made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
