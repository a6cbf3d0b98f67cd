/*
 * Holds the app's HTTP plumbing. serverUrl redirects the fixed server hosts to a host named by a
 * system property, and factories build an HTTP client and an image downloader that apply this
 * rewrite. A static cookie holder and a network check sit alongside. The startHttp family posts
 * through MyApplication's client and turns the server's JSON envelope of code, msg and data into
 * callbacks. The item form of startHttpList takes element 0 of the list form's array, and the code
 * form of startHttp reduces the object form's reply to its numeric code.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	public static final String URL = "http://203.0.113.1:8080/weishi/action/";
	public static final String URL1 = "http://203.0.113.1:8080/weishi/";
	
	// 微信接口
	public static final String get_access_token = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public static final String refresh_token = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	public static final String check_access_token = "https://api.weixin.qq.com/sns/auth";
	public static final String get_userInfo = "https://api.weixin.qq.com/sns/userinfo";

	public static final String ImageUrl = "http://203.0.113.1:8080/weishi/action/public/uploadPic/";
	private static AsyncHttpClient client;

	// 摄像头
	public static final String CAMERAURL = "http://203.0.113.2:8089/";

	public static interface HttpCallBackCode {
		void onOk(int code);
	}

	public interface HttpCallBack {
		void onOk(JSONObject obj);

		void onFail();
	}

	public static interface HttpListCallBack {
		void onOk(JSONArray obj);

		void onFail();
	}

	public static interface HttpListCallBackItem {
		void onOk(JSONObject obj);

		void onFail();
	}

	public static interface HttpMyCallBack {
		void onOk(String data);

		void onFail();
	}

	/**
	 * The setting "guard.server" (a system property, host:port) names the server that takes the
	 * requests and serves the images in place of the fixed addresses; without it a URL stays.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("guard.server");
		// URLs on other hosts, such as the https WeChat endpoints, come back unchanged, as does
		// every URL when the property is unset.
		if (server == null || url == null || !url.startsWith("http://203.0.113.")) {
			return url;
		}
		int path = url.indexOf('/', "http://".length());
		return "http://" + server + (path < 0 ? "" : url.substring(path));
	}

	/** An AsyncHttpClient whose requests go where serverUrl sends them. */
	public static AsyncHttpClient newClient() {
		return new AsyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
					Context context) {
				((HttpRequestBase) uriRequest).setURI(URI.create(serverUrl(uriRequest.getURI().toString())));
				return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
			}
		};
	}

	/** The image loader's downloader, fetching where serverUrl sends it. */
	public static BaseImageDownloader imageDownloader(Context context) {
		return new BaseImageDownloader(context) {
			@Override
			protected HttpURLConnection createConnection(String url) throws IOException {
				return super.createConnection(serverUrl(url));
			}
		};
	}

	/**
	 * Stays null until setCookies is called; until then getCookies hands out a new empty list on
	 * each call, so entries added to that list are not kept.
	 */
	private static List<Cookie> cookies = null;

	public static List<Cookie> getCookies() {
		return cookies != null ? cookies : new ArrayList<Cookie>();
	}

	public static void setCookies(List<Cookie> cookies) {
		HttpUtil.cookies = cookies;
	}

	/**
	 * Builds the client on the first call only, with a 10000 ms timeout and a cookie store
	 * persisted through the given context; later calls ignore their context.
	 */
	public static AsyncHttpClient getInstance(Context context) {
		if (client == null) {
			client = newClient();
			client.setTimeout(10000);
			PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
			client.setCookieStore(myCookieStore);
		}
		return client;

	}

	/**
	 * Uses the static client, so getInstance must have run first.
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.post(url, params, res);

	}

	public static boolean netState(Context context) {
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			// 获取所有网络连接信息
			NetworkInfo[] allNetworkInfo = connectivityManager
					.getAllNetworkInfo();
			if (allNetworkInfo != null) {
				for (NetworkInfo networkInfo : allNetworkInfo) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Http回调
	 * 
	 * @param context
	 * @param urlEnd
	 * @param params
	 * @param httpCallBack
	 */
	public static void startHttp(final Context context, String urlEnd,
			RequestParams params, final HttpCallBack httpCallBack) {
		// Posts with MyApplication's client rather than the one from getInstance and passes urlEnd
		// unchanged, so callers supply the full URL. Any body that parses as JSON reaches onOk
		// whatever its code.
		MyApplication.getInstance().asyncHttpClient.post(urlEnd, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String jsonStr = new String(responseBody);
							httpCallBack.onOk(new JSONObject(jsonStr));
						} catch (JSONException e) {
							e.printStackTrace();
							httpCallBack.onFail();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						httpCallBack.onFail();
						ToolLinlUtils.showToast(context, context.getResources().getString(
								R.string.Server_busy));
					}
				});
	}

	/**
	 * Http回调，返回json里的“data”
	 * 
	 * @param context
	 * @param urlEnd
	 * @param params
	 * @param httpMyCallBack
	 */
	public static void startHttpObject(final Context context, String urlEnd,
			RequestParams params, final HttpMyCallBack httpMyCallBack) {
		MyApplication.getInstance().asyncHttpClient.post(urlEnd, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonStr = new String(responseBody);
						JSONObject obj;
						try {
							obj = new JSONObject(jsonStr);
						} catch (JSONException e2) {
							httpMyCallBack.onFail();
							return;
						}
						// optString yields an empty string for a missing code, so only an explicit
						// 0 succeeds. A parse error fails without a toast; a non-zero code toasts
						// msg first.
						if (TextUtils.equals(obj.optString("code"),
								"0")) {
							String data = obj.optString("data");
							httpMyCallBack.onOk(data);
						} else {
							String message = obj.optString("msg");
							ToastUtil.MyToast(context, message);
							httpMyCallBack.onFail();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						httpMyCallBack.onFail();
						ToastUtil.MyToast(context, context.getResources().getString(
								R.string.Server_busy));
					}
				});
	}

	/**
	 * 列表的回调
	 * 
	 * @param context
	 * @param urlEnd
	 * @param params
	 * @param httpListCallBack
	 */
	public static void startHttpList(final Context context, String urlEnd,
			RequestParams params, final HttpListCallBack httpListCallBack) {
		MyApplication.getInstance().asyncHttpClient.post(urlEnd, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonStr = new String(responseBody);
						JSONObject obj;
						try {
							obj = new JSONObject(jsonStr);
						} catch (JSONException e2) {
							httpListCallBack.onFail();
							return;
						}
						// In this form neither a non-zero code nor a network failure shows a
						// toast, and data that is not a JSON array also goes to onFail.
						if (TextUtils.equals(obj.optString("code"),
								"0")) {
							String data = obj.optString("data");
							try {
								JSONArray arr = new JSONArray(data);
								httpListCallBack.onOk(arr);
							} catch (JSONException e) {
								httpListCallBack.onFail();
							}
						} else {
							obj.optString("msg");
							httpListCallBack.onFail();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						httpListCallBack.onFail();
					}
				});
	}

	/**
	 * 第零项Item回调
	 * 
	 * @param context
	 * @param urlEnd
	 * @param params
	 * @param httpListCallBackItem
	 */
	public static void startHttpList(final Context context, String urlEnd,
			RequestParams params,
			final HttpListCallBackItem httpListCallBackItem) {
		startHttpList(context, urlEnd, params, new HttpListCallBack() {

			@Override
			public void onOk(JSONArray arr) {
				if (httpListCallBackItem != null) {
					// optJSONObject returns null for an empty array or a non-object first element,
					// so for data [] onOk receives null.
					httpListCallBackItem.onOk(arr.optJSONObject(0));
				}
			}

			@Override
			public void onFail() {
				if (httpListCallBackItem != null) {
					httpListCallBackItem.onFail();
				}
			}
		});

	}

	public static void startHttp(final Context context, String urlEnd,
			RequestParams params, final HttpCallBackCode httpCallBackCode) {
		startHttp(context, urlEnd, params, new HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				if (httpCallBackCode != null) {
					// parseInt throws NumberFormatException for a missing or non-numeric code. For
					// {"code":"3","msg":"x"} the callback gets 3 and then x is shown as a toast,
					// even when no callback was given.
					httpCallBackCode
							.onOk(Integer.parseInt(obj.optString("code")));
				}
				ToolLinlUtils.showToast(context, obj.optString("msg"));
			}

			@Override
			public void onFail() {
				if (httpCallBackCode != null) {
					// -1 reports every failure, including parse errors and network errors; network
					// errors also get the server-busy toast from the inner startHttp.
					httpCallBackCode.onOk(-1);
				}
			}
		});

	}
}
