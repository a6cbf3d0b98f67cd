/*
 * Hosts a two-tab screen: a ViewPager whose page 0 is FragmentSceneryScene and page 1 is
 * FragmentSceneryShare, with two header TextViews that act as tabs and show the selected page by
 * background color. The selected student's id and name come from the "names" SharedPreferences
 * file, which the child pages also read and write. The name label and the choose-kid row are
 * public fields, so both children can update the label and attach their own click handlers. When
 * no student id is stored yet, it asks the server for the parent's bound children and, if the
 * reply has them, opens BabyList_Choes for a result. Results of activities started on this
 * fragment arrive here and are passed on to whichever page is showing.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.adapter.MyFragmentPagerAdapter;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 景色界面
 *
 */
public class FragmentScenery extends Base2Fragment implements View.OnClickListener {

    private static final int VIEWPAGER_SUM = 2; // viewPager的页面数目

    /**
     * Its value 0 equals the share page's request code of the same name, so that page handles the
     * result of the automatic prompt when it is the current page.
     */
    private static final int REQUESTCODE_CHOOSESTUDENT = 0;

    /* TextViewHead */
    private TextView tab_scenery_scene;
    private TextView tab_scenery_share;
    private int selectColor; // 选中颜色
    private int unSelectColor; // 未选中颜色

    /**
     * Public so each child page can set itself as this row's click handler and write the chosen
     * name into the label.
     */
    public RelativeLayout rvChooseKid;
    public TextView name1;
    LayoutInflater inflater;

    /* ViewPager */
    private ViewPager viewPager;
    private View view;
    /**
     * Index 0 is the scene page and 1 the share page; onClick casts by these positions and
     * onActivityResult looks pages up by them, so the order of adds must not change.
     */
    public List<Fragment> fragments; // ViewPager的所有Fragment的集合
    /**
     * Static, so it belongs to the class rather than to one fragment instance; it is updated on
     * each page selection.
     */
    public static int currentIndex = 0; // ViewPager所选中的index
    private MyFragmentPagerAdapter myFragmentPagerAdapter;// FragmentPager适配器


    private SharedPreferences sh = null;
    private String studentID = null;
    private String schoolID=null;
    private String studentName = null;
    private LinearLayout.LayoutParams layoutParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenery, container, false);// 关联布局文件
        System.out.println(view);
        // Either key may be absent and leave null: a null id triggers the automatic student prompt
        // in initData, and a null name leaves the label empty.
        sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
        studentID = sh.getString("studentId", null);
        studentName = sh.getString("studentName", null);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        rvChooseKid = (RelativeLayout) view.findViewById(R.id.choose_kid);
        name1 = (TextView) view.findViewById(R.id.name);
        name1.setText(studentName);
        // Colors must be loaded before initTextView, which paints the tabs with them.
        selectColor = view.getResources().getColor(R.color.green_pressed);
        unSelectColor = view.getResources().getColor(R.color.green_noraml);
        initTextView();
        initViewPager();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only the id decides; when a student is already stored, no request is made.
        if (studentID == null) {
            StartBabyList1();
        }
    }

    /**
     * 初始化TextView，第一个设为选中颜色，第二个设为未选中颜色
     */
    private void initTextView() {
        tab_scenery_scene = (TextView) view.findViewById(R.id.tab_scenery_scene);
        tab_scenery_share = (TextView) view.findViewById(R.id.tab_scenery_share);
        tab_scenery_scene.setBackgroundColor(selectColor);
        tab_scenery_share.setBackgroundColor(unSelectColor);
        tab_scenery_scene.setOnClickListener(this);
        tab_scenery_share.setOnClickListener(this);
    }

    /**
     * 初始化ViewPager及所对应的Fragment
     */
    private void initViewPager() {

        // 获取ViewPager
        viewPager = (ViewPager) view.findViewById(R.id.viewPager01);

        // 初始化ViewPager所使用的Fragment
        fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentSceneryScene());
        fragments.add(new FragmentSceneryShare());

        // 初始化适配器
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), fragments);

        // 使用适配器绑定ViewPager
        viewPager.setAdapter(myFragmentPagerAdapter);

        // 设置ViewPager的初始Fragment为第零个
        viewPager.setCurrentItem(0);

        // 设置监听
        viewPager.setOnPageChangeListener(myOnPageChangeListener);
    }

    /**
     * Keeps the tab colors and currentIndex in step when the user swipes; tab taps reach the same
     * state through onClick and setCurrentItem.
     */
    private ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        // 滑动完毕的时候，会有回调
        @Override
        public void onPageSelected(int position) {// 页面选择响应函数
            changeTextViewColor(position);
            currentIndex = position;
        }

        // 滑动过程中，会有回调
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {// 滑动过程记录
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {// 滑动状态改变
        }
    };

    /**
     * 选中TextView，未选中TextView颜色变化
     *
     * @param c
     */
    private void changeTextViewColor(int c) {
        // Positions other than 0 and 1 leave both colors unchanged; the pager has only these two
        // pages.
        switch (c) {
            case 0:
                tab_scenery_scene.setBackgroundColor(selectColor);
                tab_scenery_share.setBackgroundColor(unSelectColor);
                break;
            case 1:
                tab_scenery_scene.setBackgroundColor(unSelectColor);
                tab_scenery_share.setBackgroundColor(selectColor);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0, so a click from any other view using this listener moves the pager to the
        // scene page.
        int index = 0;
        switch (v.getId()) {
            case R.id.tab_scenery_scene:
                // Colors are set here directly because the pager does not report onPageSelected
                // when the tapped tab's page is already showing.
                tab_scenery_scene.setBackgroundColor(selectColor);
                tab_scenery_share.setBackgroundColor(unSelectColor);
                index = 0;
                // A tap also asks the page to reload: the scene page refetches its grid and the
                // share page runs setData with its current paging state.
                FragmentSceneryScene fragmentSceneryScene = (FragmentSceneryScene) fragments.get(index);
                fragmentSceneryScene.getSceneryData();
                break;
            case R.id.tab_scenery_share:
                tab_scenery_scene.setBackgroundColor(unSelectColor);
                tab_scenery_share.setBackgroundColor(selectColor);
                index = 1;
                FragmentSceneryShare fragmentSceneryShare = (FragmentSceneryShare) fragments.get(index);
                fragmentSceneryShare.setData();
                break;
        }
        viewPager.setCurrentItem(index);
    }

    //获取宝贝详情
    private void getDetaillnfo() {
        RequestParams params = new RequestParams();
        params.put("studentID", studentID.trim());
        HttpUtil.startHttp(MyApplication.getInstance(),
                "http://203.0.113.10:8080/weishi/action//parent/BabyDetail", params,
                new HttpUtil.HttpCallBack() {

                    @Override
                    public void onOk(JSONObject obj) {
                        String code = obj.optString("code");
                        String message = obj.optString("msg");
                        JSONObject data = obj.optJSONObject("data");

                        if (code.equals("0")) {
                            if (data != null) {
                                String address = data.optString("address");
                                String avatar = data.optString("avatar");
                                String identity = data.optString("identity");
                                String name = data.optString("nickName");
                                String parentPhone = data.optString("parentPhone");
                                String phone = data.optString("phone");
                                String schoolName = data.optString("schoolName");
                                String schoolID = data.optString("schoolID");
                                String sex = data.optString("sex");

                                SharedPreferences sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = sh.edit();
                                ed.putString("schoolName", schoolName);
                                ed.putString("schoolID", schoolID);
                                ed.commit();
                            } else {
                                Toast.makeText(getActivity(), "当前无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFail() {
                    }
                });

    }
    /**
     * Sends the bound-children request with no parameters. On code "0" with a data array it shows
     * the server message and opens BabyList_Choes on this fragment, so the choice returns through
     * onActivityResult with REQUESTCODE_CHOOSESTUDENT. A missing array shows a prompt to add a
     * child, and any other code shows the server message.
     */
    public void StartBabyList1() {

        RequestParams params = new RequestParams();
        HttpUtil.startHttp(getActivity(),
                "http://203.0.113.10:8080/weishi/action//parent/myBaby", params,
                new HttpUtil.HttpCallBack() {

                    @Override
                    public void onOk(JSONObject obj) {
                        // The reply can arrive after the fragment is detached, when there is no
                        // host activity for the Toast or startActivityForResult calls below.
                        if (!isAdded()) {
                            return;
                        }
                        String code = obj.optString("code");
                        String message = obj.optString("msg");
                        JSONArray data = obj.optJSONArray("data");

                        if (code.equals("0")) {
                            // An empty array still counts as present; only a missing or non-array
                            // "data" field takes the else branch.
                            if (data != null) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(),
                                        BabyList_Choes.class);
                                FragmentScenery.this.startActivityForResult(intent, REQUESTCODE_CHOOSESTUDENT);
                            } else {
                                Toast.makeText(getActivity(), "您当前没有绑定过任何宝贝，请前往添加宝贝的页面", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFail() {
                    }
                });

    }

    //安卓生命周期函数
    public void onPause() {
        super.onPause();
    }

    //安卓生命周期函数
    public void onResume() {
        super.onResume();
    }

    /**
     * Results for activities started through this fragment, including those the children start via
     * getParentFragment(), land here and are handed only to the page currently shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.fragments.get(viewPager.getCurrentItem())
                .onActivityResult(requestCode, resultCode, data);
    }

}
