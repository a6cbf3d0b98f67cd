/*
 * Downloads a chat file attachment passed in as the msgbody extra, shows its progress, then opens
 * it. onCreate builds the header map and starts EMChatManager.downloadFile into the message's
 * local path. Each callback does its view work through runOnUiThread. Success opens the file and
 * finishes the activity, while an error deletes any partial file, shows a toast and finishes.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载附件（语音、视频，文件）
 */
public class ShowNormalFileActivity extends UIFragmentActivity {
    private ProgressBar progressBar;
    /**
     * Points at the same path the download writes to, so onSuccess opens and onError deletes
     * exactly the downloaded file.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
        file = new File(messageBody.getLocalUrl());
        Map<String, String> maps = new HashMap<String, String>();
        // The share-secret header is sent only when the message carries a non-empty secret;
        // otherwise the map goes out empty.
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            maps.put("share-secret", messageBody.getSecret());
        }
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 打开文件
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress, String status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reported value is applied unchanged, so it is measured
                                // against the bar's max from the layout.
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null && file.exists() && file.isFile()) {
                                    // 若下载失败，删除已下载的文件
                                    file.delete();
                                }
                                // The toast text is the localised failure string followed directly
                                // by the SDK's error message.
                                String st = getResources().getString(R.string.Failed_to_download_file);
                                Toast.makeText(ShowNormalFileActivity.this, st + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
    }
}
