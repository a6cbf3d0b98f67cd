// Stand-in for ShareSDK's OnekeyShare (a share service): collects what is to be shared; show() keeps it in
// OnekeyShare.shares (one map of the set fields per share, e.g. "title", "text", "url", "imagePath", "imageUrl"), where a
// test reads it.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {
	public static final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
	private final Map<String, String> params = new HashMap<String, String>();

	public void disableSSOWhenAuthorize() {
		params.put("disableSSOWhenAuthorize", "true");
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
		shares.add(new HashMap<String, String>(params));
	}
}
