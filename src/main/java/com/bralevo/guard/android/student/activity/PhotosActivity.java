/*
 * Builds three Fragment_photos_1 pages that differ only in their type argument, "1", "2" and "3".
 * Each page gets the channel code from the intent and the student id saved under studentId in the
 * names preferences. The three tab labels switch pages on tap, and each page change recolours the
 * labels and shows only the matching cursor. The title bar's 筛选 button is wired to the first page,
 * which therefore has to be a View.OnClickListener.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.MyFragmentPagerAdapter;
import com.bralevo.guard.android.student.fragment.Fragment_photos_1;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one camera (extra channelCode): today's, yesterday's and the day before's, a page each;
 * 筛选 (handled by the first page) opens the time filter.
 */
public class PhotosActivity extends UIFragmentActivity {
	private TextView[] tabs;
	private ImageView[] cursors;
	private int selectColor;
	private int unSelectColor;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photos);
		String channelCode = getIntent().getStringExtra("channelCode");
		// Null when no student id has been saved; the value is passed to the pages unchanged.
		String studentID = getSharedPreferences("names", MODE_PRIVATE).getString("studentId", null);
		selectColor = getResources().getColor(R.color.course_select_color);
		unSelectColor = getResources().getColor(R.color.text_color);
		((TextView) findViewById(R.id.title_textView)).setText("现场图集");

		List<Fragment> fragments = new ArrayList<Fragment>();
		// Order matters: page i carries type i+1 and tab label names[i], so tab 0 (今天) shows the
		// page with type "1".
		for (String type : new String[] { "1", "2", "3" }) {
			Fragment_photos_1 page = new Fragment_photos_1();
			Bundle bundle = new Bundle();
			bundle.putString("studentId", studentID);
			bundle.putString("type", type);
			bundle.putString("channelCode", channelCode);
			page.setArguments(bundle);
			fragments.add(page);
		}
		Fragment_photos_1 photos = (Fragment_photos_1) fragments.get(0);

		TextView search = (TextView) findViewById(R.id.title_bar_btn_search);
		search.setText("筛选");
		search.setVisibility(View.VISIBLE);
		// The filter stays wired to page 0 even while another page is shown.
		search.setOnClickListener(photos);

		tabs = new TextView[] { (TextView) findViewById(R.id.t1), (TextView) findViewById(R.id.t2),
				(TextView) findViewById(R.id.t3) };
		cursors = new ImageView[] { (ImageView) findViewById(R.id.cursor), (ImageView) findViewById(R.id.cursor2),
				(ImageView) findViewById(R.id.cursor3) };
		String[] names = { "今天", "昨天", "前天" };
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a final local so that each listener keeps its own index.
			final int index = i;
			tabs[i].setText(names[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only page changes update the colours and cursors; nothing here sets them for the
				// first page, so its initial look comes from the layout.
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setTextColor(i == position ? selectColor : unSelectColor);
					cursors[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}
}
