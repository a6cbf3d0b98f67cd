// Stand-in for the Easemob chat SDK 2.x (the chat service): the callback of a login, logout, send or download.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
