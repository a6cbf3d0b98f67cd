/*
 * Lets the user pick how they relate to a student from seven rows, highlights the chosen row, and
 * submits the choice to the server. initView wires the seven rows and the submit view to onClick.
 * onClick recolors the texts so that only the tapped row uses selectColor, and stores that row's
 * label in type. The seventh row also opens ChangeNicknameActivity for a free-text label, which
 * comes back through onActivityResult into name and the seventh text. On submit, studentID and
 * type are posted, plus name for the seventh row; on code 0 the result goes back to the caller and
 * the screen closes.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RelationWithStudentActivity extends UIFragmentActivity implements View.OnClickListener {

    /**
     * Passed to setResult as the result code, not used as a request code, after a successful
     * submit so the caller can recognise this screen's reply.
     */
    private static final int REQUESTCODE_TYPE = 9;
    /**
     * Label of the selected row. It stays null until a row is tapped; submit then falls back to
     * the first row's label, which matches the first row being highlighted initially.
     */
    private String type;
    /**
     * Free-text label returned from ChangeNicknameActivity; submit adds it to the request only
     * when the seventh row is the selection.
     */
    private String name;
    /**
     * Read from the launching intent's "studentID" extra, so it is null if the caller left it out;
     * it is forwarded unchanged to the nickname screen and to the request.
     */
    private String studentID;
    private int selectColor;
    private int unSelectColor;

    /**
     * Request code for ChangeNicknameActivity; it is the only code onActivityResult acts on.
     */
    private static final int REQUESTCODE_NAME = 3;

    private LinearLayout fatherLayout;
    private LinearLayout motherLayout;
    private LinearLayout grandfatherLayout;
    private LinearLayout grandmotherLayout;
    private LinearLayout maternalGrandfatherLayout;
    private LinearLayout maternalGrandmotherLayout;
    private LinearLayout otherLayout;

    private TextView fatherText;
    private TextView motherText;
    private TextView grandfatherText;
    private TextView grandmotherText;
    private TextView maternalGrandfatherText;
    private TextView maternalGrandmotherText;
    private TextView otherText;

    private EditText nickname;

    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered with AppManager so that back() and a successful submit can close it through
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_relationship_with_student);
        studentID = getIntent().getStringExtra("studentID");
        initView();
    }

    /**
     * resultCode is not checked, so any returned intent carrying the extra updates name and the
     * seventh text. A null intent leaves both unchanged. The key "ralationship" must match the one
     * ChangeNicknameActivity writes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUESTCODE_NAME:
                if (data != null) {
                    name = data.getStringExtra("ralationship");
                    otherText.setText(name);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rows m1..m7 and texts textView1..textView7 are looked up in the same order, so row n pairs
     * with text n in every onClick branch.
     */
    private void initView() {
        TextView change = (TextView) findViewById(R.id.submit);
        fatherLayout = (LinearLayout) findViewById(R.id.m1);
        motherLayout = (LinearLayout) findViewById(R.id.m2);
        grandfatherLayout = (LinearLayout) findViewById(R.id.m3);
        grandmotherLayout = (LinearLayout) findViewById(R.id.m4);
        maternalGrandfatherLayout = (LinearLayout) findViewById(R.id.m5);
        maternalGrandmotherLayout = (LinearLayout) findViewById(R.id.m6);
        otherLayout = (LinearLayout) findViewById(R.id.m7);

        fatherText = (TextView) findViewById(R.id.textView1);
        motherText = (TextView) findViewById(R.id.textView2);
        grandfatherText = (TextView) findViewById(R.id.textView3);
        grandmotherText = (TextView) findViewById(R.id.textView4);
        maternalGrandfatherText = (TextView) findViewById(R.id.textView5);
        maternalGrandmotherText = (TextView) findViewById(R.id.textView6);
        otherText = (TextView) findViewById(R.id.textView7);
        TextView biaoti = (TextView) findViewById(R.id.title_textView);
        // Both colors are resolved once here and reused by every onClick branch.
        selectColor = getResources().getColor(R.color.course_select_color);
        unSelectColor = getResources().getColor(R.color.text_color);
        biaoti.setText("我是宝贝的");
        // The first row starts highlighted even though type is still null; the submit fallback to
        // the first row's label keeps the display and the sent value consistent.
        fatherText.setTextColor(selectColor);
        motherText.setTextColor(unSelectColor);
        grandfatherText.setTextColor(unSelectColor);
        grandmotherText.setTextColor(unSelectColor);
        maternalGrandfatherText.setTextColor(unSelectColor);
        maternalGrandmotherText.setTextColor(unSelectColor);
        otherText.setTextColor(unSelectColor);
        // The title-bar view with id submit is relabeled and made visible here; its clicks reach
        // onClick under R.id.submit.
        change.setText("完成");
        change.setVisibility(View.VISIBLE);
        change.setOnClickListener(this);

        fatherLayout.setOnClickListener(this);
        motherLayout.setOnClickListener(this);
        grandfatherLayout.setOnClickListener(this);
        grandmotherLayout.setOnClickListener(this);
        maternalGrandfatherLayout.setOnClickListener(this);
        maternalGrandmotherLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);

    }

    /**
     * Public with a View parameter so it can serve as a click handler; it closes through
     * AppManager rather than finish().
     */
    public void back(View v) {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Each row branch sets all seven text colors, so exactly one shows selectColor, then
        // records that row's label in type; tapping the same row again repeats the same state.
        switch (v.getId()) {
        case R.id.m1:
            fatherText.setTextColor(selectColor);
            motherText.setTextColor(unSelectColor);
            grandfatherText.setTextColor(unSelectColor);
            grandmotherText.setTextColor(unSelectColor);
            maternalGrandfatherText.setTextColor(unSelectColor);
            maternalGrandmotherText.setTextColor(unSelectColor);
            otherText.setTextColor(unSelectColor);
            type = "爸爸";
            break;
        case R.id.m2:
            motherText.setTextColor(selectColor);
            fatherText.setTextColor(unSelectColor);
            grandfatherText.setTextColor(unSelectColor);
            grandmotherText.setTextColor(unSelectColor);
            maternalGrandfatherText.setTextColor(unSelectColor);
            maternalGrandmotherText.setTextColor(unSelectColor);
            otherText.setTextColor(unSelectColor);
            type = "妈妈";
            break;
        case R.id.m3:
            grandfatherText.setTextColor(selectColor);
            motherText.setTextColor(unSelectColor);
            fatherText.setTextColor(unSelectColor);
            grandmotherText.setTextColor(unSelectColor);
            maternalGrandfatherText.setTextColor(unSelectColor);
            maternalGrandmotherText.setTextColor(unSelectColor);
            otherText.setTextColor(unSelectColor);
            type = "爷爷";
            break;
        case R.id.m4:
            grandmotherText.setTextColor(selectColor);
            motherText.setTextColor(unSelectColor);
            grandfatherText.setTextColor(unSelectColor);
            fatherText.setTextColor(unSelectColor);
            maternalGrandfatherText.setTextColor(unSelectColor);
            maternalGrandmotherText.setTextColor(unSelectColor);
            otherText.setTextColor(unSelectColor);
            type = "奶奶";
            break;
        case R.id.m5:
            maternalGrandfatherText.setTextColor(selectColor);
            motherText.setTextColor(unSelectColor);
            grandfatherText.setTextColor(unSelectColor);
            grandmotherText.setTextColor(unSelectColor);
            fatherText.setTextColor(unSelectColor);
            maternalGrandmotherText.setTextColor(unSelectColor);
            otherText.setTextColor(unSelectColor);
            type = "姥爷";
            break;
        case R.id.m6:
            maternalGrandmotherText.setTextColor(selectColor);
            motherText.setTextColor(unSelectColor);
            grandfatherText.setTextColor(unSelectColor);
            grandmotherText.setTextColor(unSelectColor);
            maternalGrandfatherText.setTextColor(unSelectColor);
            fatherText.setTextColor(unSelectColor);
            otherText.setTextColor(unSelectColor);
            type = "姥姥";
            break;
        // Besides selecting, this row opens ChangeNicknameActivity for a custom label; the reply
        // arrives in onActivityResult under REQUESTCODE_NAME.
        case R.id.m7:
            fatherText.setTextColor(unSelectColor);
            motherText.setTextColor(unSelectColor);
            grandfatherText.setTextColor(unSelectColor);
            grandmotherText.setTextColor(unSelectColor);
            maternalGrandfatherText.setTextColor(unSelectColor);
            maternalGrandmotherText.setTextColor(unSelectColor);
            otherText.setTextColor(selectColor);
            type = "其他";
            Intent intent = new Intent(RelationWithStudentActivity.this, ChangeNicknameActivity.class);
            intent.putExtra("studentID", studentID);
            intent.putExtra("state", "-1");
            startActivityForResult(intent, REQUESTCODE_NAME);
            break;

        case R.id.submit:
            for (int i = 0; i < 7; i++) {
            }
            // With no row tapped, type defaults to the first row's label and no name is sent. The
            // == check against the seventh row's label matches because it is the same string
            // literal assigned in the m7 branch, and identical literals share one instance.
            RequestParams params = new RequestParams();
            if (type == null) {
                type = "爸爸";
            } else {
                if (type == "其他") {
                    params.put("name", name);
                }
            }
            // The request is a generic key/value update scoped by studentID: the key is "identity"
            // and the value is the selected label.
            params.put("studentID", studentID);
            params.put("key", "identity");
            params.put("value", type);
            // onFail is empty, so a failed request leaves the screen open with no message shown.
            HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//parent/updateBaby", params,
                    new HttpUtil.HttpCallBack() {
                @Override
                public void onOk(JSONObject obj) {
                    String code = obj.optString("code");
                    String message = obj.optString("msg");
                    obj.optString("data");
                    // setResult has to run before the activity finishes, or the caller never
                    // receives the label and studentID.
                    if (code.equals("0")) {
                        Intent intent = new Intent(RelationWithStudentActivity.this, StudentDetailInfoActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("studentID", studentID);
                        setResult(REQUESTCODE_TYPE, intent);
                        AppManager.getAppManager().finishActivity();
                    }
                    // This check is separate from the code-0 branch, so on success the server
                    // message is still toasted; only code -999 opens LoginActivity instead of
                    // toasting.
                    if (code.equals("-999")) {
                        Intent i = new Intent(RelationWithStudentActivity.this, LoginActivity.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(RelationWithStudentActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail() {

                }
            });

            break;

        default:
            break;
        }

    }

}
