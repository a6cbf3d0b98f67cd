/*
 * Shows the "me" tab for the selected child. It reads the child's id, name, phone and avatar path
 * from the "names" SharedPreferences, fills the header and info rows, and makes each clickable row
 * launch another screen. getStudent loads the fields, initView binds the views and listeners, and
 * onResume repeats both the load and the display so changes saved elsewhere appear. The child
 * chooser and the child detail page are started for a result, and onActivityResult writes their
 * returned values into the views. Avatars are loaded with ImageLoader by appending the stored path
 * to the server base.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.ChangePassWordActivity;
import com.bralevo.guard.android.student.activity.FamilyManageActivity;
import com.bralevo.guard.android.student.activity.Stduent_erweima_Activity;
import com.bralevo.guard.android.student.activity.StudentDetailInfoActivity;
import com.bralevo.guard.android.student.activity.StudentManageActivity;
import com.bralevo.guard.android.student.activity.SysSettingActivity;
import com.bralevo.guard.android.student.activity.UserFeedbackActivity;
import com.bralevo.guard.android.student.activity.WeituoChoese;
import com.bralevo.guard.android.student.common.CommonRequestCode;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.AnimateFirstDisplayListener;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ImageUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMe extends Base2Fragment implements View.OnClickListener {
    private RelativeLayout rvChooseKid;
	private TextView name1,bb_name,bb_phone,setting_weituo,biaoti,qrcode,family;
    private EditText startDateTime;
    private EditText endDateTime;

    private String initStartDateTime = "2013年9月3日 14:44"; // 初始化开始时间
    private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间
    private CircleImageView head;
    /**
     * Cached copies of the selected child's data. After getStudent each holds a stored value or
     * "", the default passed to getString, so none is null until a chooser result overwrites it.
     */
    private SharedPreferences sh=null;
    private String studentID=null;
	private String studentName=null;
    private String baby_phone=null;
    private String touxiang=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getStudent must run before initView, because initView writes these fields into the views
        // and starts the avatar load.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        getStudent();
        initView(view);
        return view;
    }

    /**
     * Reloads all four child fields from the private "names" preferences. A missing key yields "",
     * which onClick treats as no child selected.
     */
    private void getStudent() {
        sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
        studentID= sh.getString("studentId", "");
        studentName=sh.getString("studentName", "");
        baby_phone=sh.getString("studentPhone", "");
        touxiang=sh.getString("studentAvatar","");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading the preferences on every resume picks up a child chosen or edited while this
        // fragment was off screen, and the texts and avatar are redrawn from the new values.
        getStudent();
        name1.setText(studentName);
        bb_name.setText(studentName);
        bb_phone.setText(baby_phone);
        // The avatar value is only a path; with an empty path the request URL is just the base.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/weishi/"+touxiang, head,ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);
    }

    /**
     * Looks up every view the fragment uses and registers this fragment as the click listener of
     * each clickable row. Calling it again on the same root rebinds the fields and rewrites the
     * texts from the current field values.
     */
    public void initView(View view) {
        rvChooseKid = (RelativeLayout) view.findViewById(R.id.choose_kid);
        rvChooseKid.setOnClickListener(this);
        name1=(TextView) view.findViewById(R.id.name);
        name1.setText(studentName);
        bb_name=(TextView) view.findViewById(R.id.name_1);
        bb_name.setText(studentName);
        bb_phone=(TextView) view.findViewById(R.id.phone_2);
        bb_phone.setText(baby_phone);
        setting_weituo=(TextView) view.findViewById(R.id.setting_weituo);
        biaoti=(TextView) view.findViewById(R.id.title_textView);
        biaoti.setText("我");
        setting_weituo.setOnClickListener(this);
        qrcode=(TextView) view.findViewById(R.id.qrcode);
        qrcode.setOnClickListener(this);
        family=(TextView) view.findViewById(R.id.family);
        family.setOnClickListener(this);
        head=(CircleImageView) view.findViewById(R.id.head);
        // animaterFirstListener is set by a field initializer when the fragment is constructed, so
        // it already exists here even though it is declared further down.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/weishi/"+touxiang, head,ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);
        head.setOnClickListener(this);

        LinearLayout ll_account_manage= (LinearLayout) view.findViewById(R.id.ll_account_manage);
        LinearLayout ll_student_manage= (LinearLayout) view.findViewById(R.id.ll_student_manage);
        LinearLayout ll_setting= (LinearLayout) view.findViewById(R.id.ll_setting);
        LinearLayout ll_feed= (LinearLayout) view.findViewById(R.id.ll_feed);
        ll_account_manage.setOnClickListener(this);
        ll_student_manage.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_feed.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked, not resultCode, so any returned intent for these
        // codes is applied.
        if(data!=null) {
            switch (requestCode) {
                case CommonRequestCode.CHOOSE_STUDENT_CODE:
                    //更新宝贝名字

                    studentID = data.getStringExtra("id");
                    // The chooser's extras replace all four fields. initView on the current root
                    // then redraws every text, including the phone row, from them.
                    studentName = data.getStringExtra("name");
                    baby_phone = data.getStringExtra("phone");
                    touxiang=data.getStringExtra("avatar");
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/weishi/"+touxiang, head,ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);
                    name1.setText(studentName);
                    bb_name.setText(studentName);
                    initView(getView());

                    break;
                case CommonRequestCode.STUDENT_DETAIL_REQUEST_CODE:
                    // 更新 学生头像，手机号，姓名
                    String userAvatar = data.getStringExtra("studentAvatar");
                    // Each extra is applied only when it is non-empty, so the detail page may
                    // return just the changed values. The local studentName shadows the field, so
                    // only the views change, and the fields keep their values until getStudent
                    // reloads them.
                    String userPhone = data.getStringExtra("studentPhoneNum");
                    String studentName = data.getStringExtra("studentName");
                    if (!TextUtils.isEmpty(userAvatar)) {
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/weishi/" + userAvatar, head, ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);
                    }
                    if (!TextUtils.isEmpty(userPhone)) {
                        bb_phone.setText(userPhone);
                    }
                    if (!TextUtils.isEmpty(studentName)) {
                        bb_name.setText(studentName);
                        name1.setText(studentName);
                    }
            }

        }
        // The superclass is called for every request code, after any views have been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
                // "" comes from preferences with no stored child. null comes from a chooser result
                // that had no "id" extra, so both checks are needed.
                if (studentID==null||studentID.equals("")){
                    Toast.makeText(getActivity(), "您当前未选择宝贝", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent_1 = new Intent(getActivity(),
                            StudentDetailInfoActivity.class);
                    intent_1.putExtra("studentID", studentID);
                    intent_1.putExtra("phone", baby_phone);
                    // Started for a result so that edits made on the detail page reach the
                    // STUDENT_DETAIL_REQUEST_CODE branch of onActivityResult.
                    startActivityForResult(intent_1, CommonRequestCode.STUDENT_DETAIL_REQUEST_CODE);// 更新 学生头像，手机号，姓名
                }
                break;
            case R.id.setting_weituo:
                Intent intent = new Intent(getActivity(), WeituoChoese.class);
                startActivity(intent);
                break;

            // The family and QR screens receive the current fields as they are, which may be empty
            // when no child is stored.
            case R.id.family:
                Intent family = new Intent(getActivity(), FamilyManageActivity.class);
                family.putExtra("studentID", studentID);
                family.putExtra("phone", baby_phone);
                startActivity(family);
                break;
            case R.id.qrcode:
                Intent saosao = new Intent(getActivity(), Stduent_erweima_Activity.class);
                saosao.putExtra("studentID", studentID);
                saosao.putExtra("phone", baby_phone);
                saosao.putExtra("name", studentName);
                // The QR screen gets the raw avatar path, not the full URL built for ImageLoader.
                saosao.putExtra("headUrl", touxiang);
                startActivity(saosao);
                break;
            case R.id.ll_account_manage:
                Intent ll_account_manage = new Intent(getActivity(), ChangePassWordActivity.class);
                startActivity(ll_account_manage);
                break;
            case R.id.ll_student_manage:
                Intent ll_student_manage = new Intent(getActivity(), StudentManageActivity.class);
                startActivity(ll_student_manage);
                break;
            case R.id.ll_setting:
                Intent ll_setting = new Intent(getActivity(), SysSettingActivity.class);
                startActivity(ll_setting);
                break;
            case R.id.ll_feed:
                Intent ll_feed = new Intent(getActivity(), UserFeedbackActivity.class);
                startActivity(ll_feed);
                break;
            // The chooser is started for a result, so the selected child's extras come back
            // through the CHOOSE_STUDENT_CODE branch.
            case R.id.choose_kid:
                Intent intent1 = new Intent(getActivity(), BabyList_Choes.class);
                startActivityForResult(intent1, CommonRequestCode.CHOOSE_STUDENT_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * A single listener instance shared by every avatar load in this fragment.
     */
    ImageLoadingListener animaterFirstListener = new  AnimateFirstDisplayListener();
    
    /**
     * Posts empty parameters to the myBaby action through HttpUtil. It opens the child chooser
     * only when the reply has code "0" and a data array, and otherwise shows a toast.
     */
    public  void StartBabyList1(){
        RequestParams params = new RequestParams();
        HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8080/weishi/action//parent/myBaby", params,new HttpUtil.HttpCallBack() {

            @Override
            public void onOk(JSONObject obj) {

                // optString returns "" for a missing key, so a reply without "code" takes the else
                // branch and shows its msg, or "" if that is missing too.
                String  code = obj.optString("code");
                String   message =obj.optString("msg");
                JSONArray data =obj.optJSONArray("data");
                if (code.equals("0")) {

                    // optJSONArray gives null when "data" is absent or not an array. An empty
                    // array still counts as present and opens the chooser.
                    if(data!=null){

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(getActivity(), BabyList_Choes.class);
                        startActivityForResult(intent1, CommonRequestCode.CHOOSE_STUDENT_CODE);
                    }else {
                        Toast.makeText(getActivity(), "您当前没有绑定过任何宝贝，请前往添加宝贝的页面", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                }
            }

            // A failed request ends without any message or state change.
            @Override
            public void onFail() {

            }
        });
    }

}
