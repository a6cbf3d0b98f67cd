// Stand-in for the WeChat open SDK (a share service): a message to share: its object (web page, image), title,
// description and thumbnail bytes (setThumbImage compresses a bitmap to JPEG).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
