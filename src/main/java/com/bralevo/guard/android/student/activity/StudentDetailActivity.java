/*
 * Shows one student's profile fetched from the server and lets the user open a nickname editor or
 * confirm with the done button. onCreate reads the studentID and type extras, binds the views,
 * then starts the detail request. Its callback fills the labels and keeps the response object in
 * the detail field, which the done click later copies into the "names" preferences before
 * returning to HomeActivity. changeHead separately posts resultUrl as the student's new avatar
 * value and reports the outcome with toasts.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * A single onClick handles every registered view by switching on the view id.
 */
public class StudentDetailActivity extends UIFragmentActivity implements View.OnClickListener {

    private CircleImageView avatarImg;
    private TextView biaoti;
    private TextView change;
    private Context context;
    private TextView ll_address, ll_xuehao, ll_parent, ll_teacher;
    private LinearLayout ll_relationship, ll_phone, ll_nickname, ll_head;
    private TextView tv_nickname, tv_phone, paert_id;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on REQUESTCODE_NAME and
     * REQUESTCODE_TYPE.
     */
    private static final int REQUESTCODE_RELATIONSHIP = 7;
    private static final int REQUESTCODE_TEL = 4;
    private static final int REQUESTCODE_NAME = 3;
    private static final int REQUESTCODE_ADDRESS = 5;
    private static final int REQUESTCODE_TYPE = 9;

    private String studentID, type;
    private LinearLayout ll_device, ll_historyCheck;
    private StudentDetailActivity mContext;
    /**
     * Sent as the avatar value by changeHead.
     */
    private String resultUrl = "";// 返回的头像地址
    private TextView ll_sex, ll_mytel, ll_school, ll_famliyphone, ll_class;
    private SharedPreferences sharedPreferences = null;
    private String address = null;
    private String avatar = null;
    private String nickName = null;
    private String schoolName = null;
    private String sex = null;
    /**
     * Stays null until a detail request returns code "0". A done tap before that saves only
     * studentId.
     */
    private JSONObject detail = null;// parent/BabyDetail 的返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_detail2);
        // 将activity放入管理activity的类
        AppManager.getAppManager().addActivity(this);

        // The studentID extra must be present, because getDetaillnfo calls trim on it before
        // sending.
        Intent detail = this.getIntent();
        studentID = detail.getStringExtra("studentID");
        type = detail.getStringExtra("type");
        mContext = this;

        // initView must run before initData, since the request callback writes into the views
        // bound there.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        biaoti = (TextView) findViewById(R.id.title_textView);
        biaoti.setText("宝贝信息");
        // The shared title-bar submit view is reused as the done button, and its click reaches the
        // R.id.submit case.
        change = (TextView) findViewById(R.id.submit);
        change.setText("完成");
        change.setVisibility(View.VISIBLE);
        change.setOnClickListener(this);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_sex = (TextView) findViewById(R.id.sex_1);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_school = (TextView) findViewById(R.id.shcool_2);
        avatarImg = (CircleImageView) findViewById(R.id.head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        paert_id = (TextView) findViewById(R.id.paert_id);
        // Shows the launching Intent's type extra unchanged.
        paert_id.setText(type);
        ll_nickname.setOnClickListener(this);
        avatarImg.setOnClickListener(this);
        ll_head.setOnClickListener(this);
    }

    private void initData() {
        getDetaillnfo();
    }

    /**
     * Returns by starting HomeActivity explicitly and finishing, rather than only finishing.
     */
    public void back(View v) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nickname:// 登录名
                // The editor receives the same studentID. Its result comes back under
                // REQUESTCODE_NAME with the new name in the "nicheng" extra.
                Intent intent = new Intent(this, ChangeNicknameActivity.class);
                intent.putExtra("studentID", studentID);
                StudentDetailActivity.this.startActivityForResult(intent, REQUESTCODE_NAME);
                finish();
                break;

            case R.id.submit:// 完成

                // Writes to the same "names" file where getDetaillnfo stores schoolName, so both
                // sets of keys end up together.
                sharedPreferences = getSharedPreferences("names", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("studentId", studentID);
                if (detail != null) {
                    // optString returns an empty string for a missing key, so absent fields are
                    // stored as "" rather than skipped.
                    editor.putString("studentName", detail.optString("name"));
                    editor.putString("studentPhone", detail.optString("phone"));
                    editor.putString("studentAvatar", detail.optString("avatar"));
                    editor.putString("schoolID", detail.optString("schoolID"));
                }
                // commit writes synchronously, so the values are saved before HomeActivity is
                // started.
                editor.commit();
                Intent intent1 = new Intent(this, HomeActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only requestCode is checked; resultCode is not, so any returned Intent carrying the
        // extra updates the label.
        switch (requestCode) {

            case REQUESTCODE_NAME:
                if (data != null) {
                    String name = data.getStringExtra("nicheng");
                    System.out.println(name);
                    tv_nickname.setText(name);
                }
                break;
            case REQUESTCODE_TYPE:
                if (data != null) {
                    String relationship = data.getStringExtra("type");
                    ll_parent.setText(relationship);
                }
                break;
        }
        // The superclass is still notified after this class has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取学生详细信息，头像，姓名，性别。。。
     */
    private void getDetaillnfo() {

        RequestParams params = new RequestParams();
        System.out.println("studentID=" + studentID);
        // Surrounding whitespace is trimmed from the ID before it is sent.
        params.put("studentID", studentID.trim());
        // The request is started with the application instance as its context, not with this
        // activity.
        HttpUtil.startHttp(MyApplication.getInstance(), "http://203.0.113.1:8080/weishi/action//parent/BabyDetail",
                params, new HttpUtil.HttpCallBack() {

            @Override
            public void onOk(JSONObject obj) {
                String code = obj.optString("code");
                obj.optString("msg");
                JSONObject data = obj.optJSONObject("data");
                // Any code other than "0" leaves the labels and detail as they were, and onFail
                // does nothing, so a failed load shows no message.
                if (code.equals("0")) {
                    // Kept for the done click, which copies name, phone, avatar and schoolID from
                    // this object.
                    detail = data;
                    String avatar = data.optString("avatar");
                    String nickName = data.optString("nickName");
                    String phone = data.optString("phone");
                    String schoolName = data.optString("schoolName");
                    String sex = data.optString("sex");
                    // schoolName is saved as soon as the data arrives, whether or not the user
                    // ever taps done.
                    SharedPreferences sp = getSharedPreferences("names", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("schoolName", schoolName);
                    editor.commit();
                    if (avatar != null) {
                        // The server returns a relative path, which is appended to the server base
                        // before loading.
                        avatarImg.setImageUrl("http://203.0.113.1:8080/weishi/" + avatar);
                    } else {
                        ImageLoader.getInstance().displayImage(avatar, avatarImg);
                    }

                    if (nickName != null) {
                        tv_nickname.setText(nickName);
                    } else {
                        tv_nickname.setText("");
                    }
                    if (phone != null) {
                        tv_phone.setText(phone);
                    } else {
                        tv_phone.setText("");
                    }
                    if (schoolName != null) {
                        ll_school.setText(schoolName);
                    } else {
                        ll_school.setText("");
                    }
                    if (sex != null) {
                        // "1" and "0" map to the two gender labels. Any other value leaves the
                        // label's current text.
                        if (sex.equals("1")) {
                            ll_sex.setText("男");
                        }
                        if (sex.equals("0")) {
                            ll_sex.setText("女");
                        }
                    } else {
                        ll_sex.setText("");
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });


    }

    /***
     * 上传头像
     */

    private void changeHead() {
        System.out.println("6666666666666");
        // Sends an update request whose field name is "avatarUrl" and whose value is resultUrl,
        // for the trimmed studentID.
        RequestParams params = new RequestParams();
        params.put("studentID", studentID.trim());
        params.put("key", "avatarUrl");
        params.put("value", resultUrl);

        HttpUtil.startHttp(this, "http://203.0.113.1:8080/weishi/action//parent/updateBaby", params,
                new HttpUtil.HttpCallBack() {

            @Override
            public void onOk(final JSONObject obj) {
                final String code = obj.optString("code");
                final String message = obj.optString("msg");
                System.out.println("msg===" + message);
                obj.optJSONObject("data");

                // Code and message are read in the callback, then the toast or navigation is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (code.equals("0")) {
                            ToastUtil.MyToast(mContext, "头像上传成功");
                        }
                        else if (code.equals("-999")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }else {
                            // For any other non-zero code, the server's msg text is shown to the
                            // user.
                            ToastUtil.MyToast(mContext,
                                    message);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                // A transport failure shows a fixed upload-failed toast.
                ToastUtil.MyToast(mContext, "头像上传失败");
            }
        });

    }


}
