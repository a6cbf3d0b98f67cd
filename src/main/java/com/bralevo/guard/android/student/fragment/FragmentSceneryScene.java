/*
 * Shows the selected student's scenery channels as a grid and opens PhotosActivity for the tapped
 * one. The student id is read from the "names" SharedPreferences file each time getSceneryData
 * runs, so the request uses whatever the parent, the chooser result or the share page last stored.
 * It reuses the parent FragmentScenery's name label and choose-kid row, and it opens the student
 * chooser through the parent so that the result comes back via the parent's forwarding.
 */
package com.bralevo.guard.android.student.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.PhotosActivity;
import com.bralevo.guard.android.student.adapter.GridSceneryAdapter;
import com.bralevo.guard.android.student.common.CommonRequestCode;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSceneryScene extends Base2Fragment implements View.OnClickListener {


    private TextView tvStudentName;
    private String studentName;
    private String studentID;
    private GridView gvScenery;
    private SharedPreferences spf;
    private RelativeLayout rvChooseKid;
    /**
     * Filled from the last camera-list reply and read by position on grid taps; it is cleared when
     * each request starts, before the reply arrives.
     */
    private List<String> sceneryList = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenery_scene, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        gvScenery = (GridView) view.findViewById(R.id.gv_scenry);
        // The parent is cast to FragmentScenery, so this page only works nested in it. The share
        // page also registers itself on the same row, and a View keeps one click listener, so
        // whichever page registers last handles the tap.
        tvStudentName = ((FragmentScenery) getParentFragment()).name1;
        rvChooseKid = ((FragmentScenery) getParentFragment()).rvChooseKid;
        rvChooseKid.setOnClickListener(this);
        gvScenery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PhotosActivity.class);
                // The extra is the grid item's string form; for example, a numeric entry 5 in the
                // reply arrives as "5".
                intent.putExtra("channelCode", sceneryList.get(position));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // spf must be set before getSceneryData runs, because that method reads it on every call,
        // including the calls the parent makes on tab taps.
        spf = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
        getSceneryData();
    }

    public void getSceneryData() {
        // The default is empty, and an empty id skips the request entirely, leaving the grid as it
        // was.
        studentID = spf.getString("studentId", "");
        if (!TextUtils.isEmpty(studentID)) {
            sceneryList.clear();
            final Dialog progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
            progressDialog.setContentView(R.layout.mydialog);
            // The user cannot cancel the dialog; both onOk and onFail dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("数据加载中...");
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("studentID", studentID);
            HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8080/weishi/action/parent/camaraList", params,
                    new HttpUtil.HttpCallBack() {

                        @Override
                        public void onOk(JSONObject obj) {
                            String code = obj.optString("code");
                            String messgge = obj.optString("msg");
                            JSONArray data = obj.optJSONArray("data");
                            if (code.equals("0")) {
                                if (data != null) {
                                    try {
                                        for (int i = 0; i < data.length(); i++) {
                                            // String.valueOf turns each array element, whatever
                                            // its JSON type, into the channel code later passed to
                                            // PhotosActivity.
                                            sceneryList.add(String.valueOf(data.get(i)));
                                        }
                                        // A new adapter is set on each successful load rather than
                                        // the old one being refreshed.
                                        GridSceneryAdapter gridSceneryAdapter = new GridSceneryAdapter(sceneryList, getActivity());
                                        gvScenery.setAdapter(gridSceneryAdapter);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), messgge, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }
                        @Override
                        public void onFail() {
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();// 获取当前Activity
        if (resultCode == activity.RESULT_OK) {// 如果结果码是RESULT_OK执行如下代码
            // Only the chooser result with CommonRequestCode.CHOOSE_STUDENT_CODE is handled, and
            // the parent forwards results here only while this is the current page.
            if (requestCode == CommonRequestCode.CHOOSE_STUDENT_CODE) { // 如果请求码为选择宝贝时执行如下代码
                studentName = data.getStringExtra("name");
                studentID = data.getStringExtra("id");
                SharedPreferences sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sh.edit();
                // commit writes synchronously, so getSceneryData below reads the new id back from
                // preferences; only the id is stored, not the name.
                ed.putString("studentId", studentID).commit();
                tvStudentName.setText(studentName);
                getSceneryData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_kid:
                Intent intent = new Intent(getActivity(), BabyList_Choes.class);
                // Started on the parent so the result lands in FragmentScenery.onActivityResult,
                // which forwards it to the page currently shown.
                getParentFragment().startActivityForResult(intent,
                        CommonRequestCode.CHOOSE_STUDENT_CODE);
                break;
        }

    }

}
