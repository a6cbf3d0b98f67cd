/*
 * Shows a paged, pull-to-refresh list of shared posts for the school stored under "schoolID" in
 * the "names" SharedPreferences file. Pull-to-refresh, tab taps, showing the fragment again and a
 * new student choice all go through setData. setData fetches one page of ten and either replaces
 * the adapter's list or appends to it, depending on isLoadMore; onLoadMore asks for the next page.
 * The fields isLoadMore and pageNo are the state shared by the XListView callbacks, setData, its
 * reply handlers and stopListRefresh, so they must be set before setData is called. Like the scene
 * page, it uses the parent FragmentScenery's name label and choose-kid row.
 */
package com.bralevo.guard.android.student.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.adapter.ShareAdapter2;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享界面
 */
public class FragmentSceneryShare extends Base2Fragment implements
        View.OnClickListener {
    /**
     * Its value 0 equals the parent's request code of the same name, so onActivityResult here
     * handles both the parent's automatic prompt and this page's own chooser launch.
     */
    private static final int REQUESTCODE_CHOOSESTUDENT = 0;
    private static final int TAKE_PICTURE = 1;

    private ImageView add;
    private RelativeLayout choose_agent;
    private XListView lst;
    private View view;
    private ShareAdapter2 mShareAdapter;
    private FragmentActivity activity;
    /**
     * Rebuilt empty by every setData call and filled only from that reply; the adapter receives it
     * either as its new contents or as an addition.
     */
    private ArrayList<HashMap<String, Object>> lists;
    private HashMap<String, Object> map;
    private HashMap<String, Object> map1;
    /**
     * The page number sent to the server starts at 1. onRefresh resets it to 1, onLoadMore
     * increments it, and onFail steps it back after a failed load-more.
     */
    private int pageNo = 1;
    private ArrayList<HashMap<String, Object>> imgData;
    private SharedPreferences baby_1;
    private String studentName;
    private String path = "";
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private RelativeLayout rvChooseKid;
    private String studentID;
    private String schoolID;
    private TextView tvStudentName;
    /**
     * True while the pending request is a load-more; it decides between addList and setList and
     * which XListView indicator stopListRefresh ends.
     */
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenery_share, container, false);// 关联布局文件
        activity = getActivity();
        baby_1 = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
        // Read here only to build the adapter; setData reads the key again before every request.
        schoolID = baby_1.getString("schoolID", null);
        initView(view);
        return view;

    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void initView(View view) {
        lst = (XListView) view.findViewById(R.id.share_lv);
        tvStudentName = ((FragmentScenery) getParentFragment()).name1;
        rvChooseKid = ((FragmentScenery) getParentFragment()).rvChooseKid;
        rvChooseKid.setOnClickListener(this);
        lst.setPullRefreshEnable(true);
        // Load-more starts disabled and is switched on only after a reply with a full page.
        lst.setPullLoadEnable(false);
        mShareAdapter = new ShareAdapter2(activity, schoolID);
        lst.setAdapter(mShareAdapter);
        lst.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Order matters: setData and its reply handlers read both fields, so they are
                // reset before the call.
                isLoadMore = false;
                pageNo = 1;
                setData();
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm:ss ");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String time = formatter.format(curDate);
                lst.setRefreshTime(time);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Example: after the first page pageNo is 1, so this asks for page 2. If that
                // request fails, onFail returns pageNo to 1 and the next pull asks for page 2
                // again.
                pageNo = pageNo + 1;
                setData();
            }
        });

    }

    // 网络请求
    public void setData() {
        lists = new ArrayList<HashMap<String, Object>>();
        final Dialog progressDialog = new Dialog(activity, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.mydialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("数据加载中...");
        progressDialog.show();

        // Read again on every call, so a school stored by onActivityResult is used for this
        // request.
        schoolID = baby_1.getString("schoolID", null);
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        params.put("schoolID", schoolID);
        HttpUtil.startHttp(activity, "http://203.0.113.10:8080/weishi/action//teacher/shareList", params,
                new HttpUtil.HttpCallBack() {
                    @Override
                    public void onOk(JSONObject obj) {
                        Log.e("sharecode", obj.toString());
                        String code = obj.optString("code");
                        String message = obj.optString("msg");
                        final JSONArray data = obj.optJSONArray("data");
                        // Handling is posted to the UI thread, where the dialog, the XListView and
                        // the adapter are updated.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code.equals("0")) {
                                    if (data != null && data.length() != 0) {
                                        progressDialog.dismiss();
                                        for (int i = 0; i < data.length(); i++) {
                                            map = new HashMap<String, Object>();
                                            JSONObject item = data.optJSONObject(i);
                                            String avatar = item.optString("avatar");
                                            String id = item.optString("id");
                                            String address = item.optString("address");
                                            String teacherID = item.optString("teacherID");
                                            String teacherName = item.optString("teacherName");
                                            String content = item.optString("content");
                                            String createTime = item.optString("createTime");
                                            String huanXinId = item.optString("huanxinID");
                                            JSONArray imgList = item.optJSONArray("imgList");
                                            // A post with no imgList, or an empty one, gets no
                                            // "images" key at all; image entries without "url" are
                                            // skipped.
                                            if (imgList != null && imgList.length() > 0) {
                                                imgData = new ArrayList<HashMap<String, Object>>();
                                                for (int j = 0; j < imgList.length(); j++) {
                                                    map1 = new HashMap<String, Object>();
                                                    JSONObject item1 = imgList.optJSONObject(j);
                                                    if (item1 != null) {
                                                        if (item1.has("url")) {
                                                            String url = item1.optString("url");
                                                            map1.put("url", url);
                                                            imgData.add(map1);
                                                        }
                                                    }
                                                }
                                                map.put("images", imgData);
                                            }
                                            // The keys head, id, teacherID, name, content, time,
                                            // address, huanxinID and images form each row map
                                            // handed to ShareAdapter2.
                                            map.put("head", avatar);
                                            map.put("id", id);
                                            map.put("teacherID", teacherID);
                                            map.put("name", teacherName);
                                            map.put("content", content);
                                            map.put("time", createTime);
                                            map.put("address", address);
                                            map.put("huanxinID", huanXinId);
                                            lists.add(map);
                                        }
                                        if (lists != null && lists.size() != 0) {
                                            // A full page has ten items (pageSize), so more than
                                            // nine suggests another page: 10 rows enable
                                            // load-more, while 7 rows disable it.
                                            if (lists.size() > 9) {
                                                lst.setPullLoadEnable(true);
                                            } else {
                                                lst.setPullLoadEnable(false);
                                            }
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        // An empty or missing array still reaches the adapter
                                        // below as an empty list, through setList on a refresh or
                                        // addList on a load-more.
                                        lst.setPullLoadEnable(false);
                                    }
                                    if (isLoadMore) {
                                        mShareAdapter.addList(lists);
                                    } else {
                                        mShareAdapter.setList(lists);
                                    }
                                    stopListRefresh();
                                } else if (code.equals("-999")) {
                                    progressDialog.dismiss();
                                    ToastUtil
                                            .MyToast(activity, message);
                                    Intent intent = new Intent(activity,
                                            LoginActivity.class);
                                    startActivity(intent);
                                    stopListRefresh();
                                } else {
                                    progressDialog.dismiss();
                                    stopListRefresh();
                                }
                            }
                        });
                    }
                    @Override
                    public void onFail() {
                        progressDialog.dismiss();
                        stopListRefresh();
                        // Undoes the increment made in onLoadMore, so the same page is asked for
                        // again next time.
                        if (isLoadMore) {
                            pageNo = pageNo - 1;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_kid:
                Intent intent = new Intent(getActivity(), BabyList_Choes.class);
                // Launched on the parent so the result reaches FragmentScenery.onActivityResult,
                // which passes it to whichever page is current.
                getParentFragment().startActivityForResult(intent,
                        REQUESTCODE_CHOOSESTUDENT);// 最后一个参数为请求码，成功后返回。
                break;
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();// 获取当前Activity
        if (resultCode == activity.RESULT_OK) {// 如果结果码是RESULT_OK执行如下代码
            if (requestCode == REQUESTCODE_CHOOSESTUDENT) { // 如果请求码为选择宝贝时执行如下代码
                studentName = data.getStringExtra("name");
                studentID = data.getStringExtra("id");
                schoolID = data.getStringExtra("schoolId");
                SharedPreferences sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sh.edit();
                // Both keys are committed synchronously before setData, which reads schoolID back
                // from preferences for the new request.
                ed.putString("studentId", studentID).putString("schoolID", schoolID).commit();
                tvStudentName.setText(studentName);
                setData();
            }
        }

    }

    /**
     * Ends the indicator that matches the request that just finished, so isLoadMore must still
     * hold that request's value.
     */
    private void stopListRefresh() {
        if (isLoadMore) {
            lst.stopLoadMore();
        } else {
            lst.stopRefresh();
        }
    }

    public static Bitmap bimap;

    /*
     * 重新显示时刷新第一页数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again after being hidden, the first page is reloaded as
        // a refresh.
        if (!hidden) {
            isLoadMore = false;
            pageNo = 1;
            setData();
        }
        super.onHiddenChanged(hidden);
    }

}
