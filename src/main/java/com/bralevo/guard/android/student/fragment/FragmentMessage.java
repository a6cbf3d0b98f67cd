/*
 * Hosts a two-page messages tab. A ViewPager holds FragmentMessageMes and FragmentMessageKefu, two
 * text tabs switch between them, and a cursor bar slides underneath. initView binds the views and
 * sizes the cursor to half the screen width, while the page listener keeps the tab colours and
 * cursor position in step with swipes. The child's name comes from the "names" preferences and can
 * be replaced by the chooser's result; later resumes refresh the chat-history page, and hide/show
 * changes are forwarded to it.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.adapter.MyFmPagerAdapter;
import com.bralevo.guard.android.student.domain.User;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessage extends BaseFragment implements View.OnClickListener {

    private TextView title_text, text_tongxun, text_xiaoxi, name1;
    private Button left_button;
    private ImageView cursor;
    private int selectColor;
    private int unSelectColor;
    private LinearLayout.LayoutParams layoutParams;
    private int screesW;
    private ViewPager viewpager;
    private MyFmPagerAdapter<Fragment> myFmPagerAdapter;
    private List<Fragment> pagerList;
    private RelativeLayout rvChoosekid;
    /**
     * Stays false until the first onResume completes, so the initial resume skips the refresh.
     */
    private boolean is_first = false;
    private SharedPreferences sh = null;
    private String studentID = null;
    private String studentName = null;
    public List<User> ActivitHaoYouList;
    private FragmentMessageMes chatHistoryFragment;
    private FragmentMessageKefu contactListFragment;
    /**
     * Request code for the child chooser; onActivityResult does not compare against it.
     */
    private static final int REQUESTCODE_CHOOSESTUDENT = 0;//选择宝贝

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = View.inflate(mContext, R.layout.notification_fragment,
                null);
        getStudent();
        initView(inflate);
        ActivitHaoYouList = new ArrayList<User>();
        // The child fragments and adapter are created once per fragment instance. A recreated view
        // reuses them, and the adapter works through the child fragment manager.
        if (chatHistoryFragment == null) {
            chatHistoryFragment = new FragmentMessageMes();
            contactListFragment = new FragmentMessageKefu();
            pagerList = new ArrayList<Fragment>();
            pagerList.add(chatHistoryFragment);
            pagerList.add(contactListFragment);
            myFmPagerAdapter = new MyFmPagerAdapter<Fragment>(
                    getChildFragmentManager(), pagerList);

        }
        viewpager.setAdapter(myFmPagerAdapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    text_xiaoxi.setTextColor(selectColor);
                    text_tongxun.setTextColor(unSelectColor);
                } else {
                    text_xiaoxi.setTextColor(unSelectColor);
                    text_tongxun.setTextColor(selectColor);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
                // The margin follows the swipe fraction. With a 1080 px screen the cursor is 540
                // wide, so position 0 at offset 0.5 gives 270 (halfway), and position 1 at offset
                // 0 gives 540 (the right half).
                layoutParams.leftMargin = (int) (cursor.getWidth() * (position + positionOffset));
                cursor.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return inflate;
    }

    private void getStudent() {
        sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
        studentID = sh.getString("studentId", "");
        studentName = sh.getString("studentName", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the pager has just been built, so only later resumes ask the
        // chat-history page to refresh.
        if (is_first == true) {
            chatHistoryFragment.refresh();
        }
        // The fields are reloaded here, but name1 is not rewritten, so the shown name changes only
        // through initView or onActivityResult.
        getStudent();
        is_first = true;

    }

    private void initView(View inflate) {
        title_text = (TextView) inflate.findViewById(R.id.title_textView);
        left_button = (Button) inflate.findViewById(R.id.left_button);
        title_text.setText("消息");
        rvChoosekid = (RelativeLayout) inflate.findViewById(R.id.choose_kid);
        rvChoosekid.setOnClickListener(this);
        name1 = (TextView) inflate.findViewById(R.id.name);
        name1.setText(studentName);
        left_button.setVisibility(View.GONE);
        viewpager = (ViewPager) inflate.findViewById(R.id.viewpager);
        selectColor = mContext.getResources().getColor(
                R.color.course_select_color);
        unSelectColor = mContext.getResources().getColor(R.color.text_color);
        cursor = (ImageView) inflate.findViewById(R.id.cursor);
        text_xiaoxi = (TextView) inflate.findViewById(R.id.text_xiaoxi);

        text_tongxun = (TextView) inflate.findViewById(R.id.text_tongxun);
        text_xiaoxi.setTextColor(selectColor);
        text_tongxun.setTextColor(unSelectColor);
        text_xiaoxi.setOnClickListener(this);
        text_tongxun.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screesW = dm.widthPixels;
        layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // Half the screen width because there are two tabs, so one cursor width equals one page
        // step in onPageScrolled.
        layoutParams.width = screesW / 2;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        cursor.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Intent_1) {
        // Any non-null intent is applied whatever the request code. Re-running initView rewrites
        // name1 from studentName, resets the tab colours to the first tab's state and reapplies
        // the cursor width.
        if (Intent_1 != null) {
            studentName = Intent_1.getStringExtra("name");
            name1.setText(studentName);
            initView(getView());
        }
        super.onActivityResult(requestCode, resultCode, Intent_1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // chatHistoryFragment is created in onCreateView, so it must have run before this is
        // called.
        chatHistoryFragment.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab taps set the colours directly and then move the pager, and onPageSelected
            // applies the same colours if the page actually changes.
            case R.id.text_xiaoxi:
                text_xiaoxi.setTextColor(selectColor);
                text_tongxun.setTextColor(unSelectColor);
                viewpager.setCurrentItem(0);
                break;
            case R.id.text_tongxun:
                text_xiaoxi.setTextColor(unSelectColor);
                text_tongxun.setTextColor(selectColor);
                viewpager.setCurrentItem(1);
                break;
            case R.id.choose_kid:
                Intent intent = new Intent(getActivity(), BabyList_Choes.class);
                startActivityForResult(intent, REQUESTCODE_CHOOSESTUDENT);
                break;
        }
    }


}
