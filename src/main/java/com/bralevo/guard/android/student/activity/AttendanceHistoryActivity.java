/*
 * Shows attendance history in four swipeable pages: all, fingerprint, parent pickup and teacher
 * patrol. Each page is a fragment created by the pager adapter, and each one receives this
 * activity's intent extras as arguments. Tapping a tab title recolours the titles and moves the
 * pager. The page-change listener then calls setSelectedTitle, which updates the cursors, the
 * colours, selectList and selectID. Swiping takes the same listener path.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.fragment.Fragmen_jieshong_attdence;
import com.bralevo.guard.android.student.fragment.Fragment_all_attendence;
import com.bralevo.guard.android.student.fragment.Fragment_xunshi_attendence;
import com.bralevo.guard.android.student.fragment.Fragment_zhiwen_attendence;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

public class AttendanceHistoryActivity extends UIFragmentActivity implements
		View.OnClickListener {
	// 记录选中的id
	private int selectID = 0;
	// 记录view 是否选中
	private int[] selectList;

	private TextView tabAll, tabFingerprint, tabPickup, tabPatrol;
	private ImageView cursorAll, cursorFingerprint, cursorPickup, cursorPatrol;

	/**
	 * Resolved from resources in initLayout before any tab can be tapped.
	 */
	private int selectColor, unSelectColor;

	private ViewPager viewPager;

	private ImageView[] cursorList;
	private TextView[] textViewList;

	/**
	 * A tap on the tab already recorded in selectID does nothing. For example, with selectID 0,
	 * tapping t3 recolours the titles and calls setCurrentItem(2). That fires onPageSelected(2),
	 * which moves the cursor and sets selectID to 2.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.t1: // 全部
				if (selectID != 0) {
					tabAll.setTextColor(selectColor);
					tabFingerprint.setTextColor(unSelectColor);
					tabPickup.setTextColor(unSelectColor);
					tabPatrol.setTextColor(unSelectColor);
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.t2: // 指纹考勤
				if (selectID != 1) {
					tabFingerprint.setTextColor(selectColor);
					tabAll.setTextColor(unSelectColor);
					tabPickup.setTextColor(unSelectColor);
					tabPatrol.setTextColor(unSelectColor);
					viewPager.setCurrentItem(1);
				}
				break;
			case R.id.t3: // 家长接送
				if (selectID != 2) {
					tabPickup.setTextColor(selectColor);
					tabFingerprint.setTextColor(unSelectColor);
					tabAll.setTextColor(unSelectColor);
					tabPatrol.setTextColor(unSelectColor);
					viewPager.setCurrentItem(2);
				}
				break;
			case R.id.t4: // 老师巡视
				if (selectID != 3) {
					tabPatrol.setTextColor(selectColor);
					tabFingerprint.setTextColor(unSelectColor);
					tabPickup.setTextColor(unSelectColor);
					tabAll.setTextColor(unSelectColor);
					viewPager.setCurrentItem(3);
				}
				break;
			}
		}
	};

	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			// The page count is the length of selectList, so initData must assign it before
			// setAdapter; that gives 4 pages.
			return selectList.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			// Positions run 0 to 3 because the count is 4, so every position gets a fragment.
			switch (position) {
			case 0:
				f = new Fragment_all_attendence();
				break;
			case 1:
				f = new Fragment_zhiwen_attendence();
				break;
			case 2:
				f = new Fragmen_jieshong_attdence();

				break;
			case 3:
				f = new Fragment_xunshi_attendence();

				break;
			}
			f.setArguments(getIntent().getExtras());// studentID: 打开时指定的宝贝
			return f;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_history);
		// Order matters: initData reads the views that initLayout looks up.
		initLayout();
		initData();
	}

	private void initLayout() {
		tabAll = (TextView) findViewById(R.id.t1);
		tabFingerprint = (TextView) findViewById(R.id.t2);
		tabPickup = (TextView) findViewById(R.id.t3);
		tabPatrol = (TextView) findViewById(R.id.t4);
		cursorAll = (ImageView) findViewById(R.id.cursor);
		cursorFingerprint = (ImageView) findViewById(R.id.cursor2);
		cursorPickup = (ImageView) findViewById(R.id.cursor3);
		cursorPatrol = (ImageView) findViewById(R.id.cursor4);

		TextView title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("历史考勤");

		selectColor = this.getResources()
				.getColor(R.color.course_select_color);
		unSelectColor = this.getResources().getColor(R.color.text_color);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void initData() {
		// In selectList, 0 marks the selected tab and 1 an unselected one; page 0 starts selected.
		selectList = new int[] { 0, 1, 1, 1 };

		cursorList = new ImageView[] { cursorAll, cursorFingerprint,
				cursorPickup, cursorPatrol };
		textViewList = new TextView[] { tabAll, tabFingerprint, tabPickup, tabPatrol };

		tabAll.setOnClickListener(listener);
		tabFingerprint.setOnClickListener(listener);
		tabPickup.setOnClickListener(listener);
		tabPatrol.setOnClickListener(listener);

		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(changeListener);
	}

	// viewPager的切换监听
	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// 设置更改title
			setSelectedTitle(position);
		}
	};

	// 更改全部 列表的 选中状态
	private void setSelectedTitle(int position) {
		// Clears whichever entry is still marked 0 before marking the new one. For example, moving
		// from 0 to 2 sets selectList[0] to 1 and hides cursor 0, then marks 2 and shows cursor 2.
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i] == 0) {
				selectList[i] = 1;
				cursorList[i].setVisibility(View.INVISIBLE);
				textViewList[i].setTextColor(unSelectColor);
			}

		}
		selectList[position] = 0;
		cursorList[position].setVisibility(View.VISIBLE);
		textViewList[position].setTextColor(selectColor);
		//selectID重新赋值
		selectID = position;
	}

	/**
	 * The tabs use the listener field instead, so this callback has no work.
	 */
	@Override
	public void onClick(View v) {

	}

	// 返回
	public void back(View v) {
		finish();
	}

}
