/*
 * Shows three pages of FragmentTime in a ViewPager, each under a tab labelled with a time passed
 * in the launching Intent, and keeps the tabs, their cursors and the pager in step. onCreate must
 * find the views first, then build the cursor and tab arrays and attach the adapter and listeners,
 * then read the Intent extras into fields and tab labels. A tab click only recolours the tabs and
 * moves the pager; the page-change listener then calls setSelectedTitle, which shows one cursor
 * and records selectID. Each page gets the stored student id, the channel code and a start and end
 * time through its arguments Bundle.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.fragment.FragmentTime;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

public class FilterTimeActivity extends UIFragmentActivity implements View.OnClickListener {
    private TextView firstTab;
    private TextView middleTab;
    private TextView  endTab;
    private TextView            fourthTab;
    private ImageView           cursor1;
    private ImageView           cursor2;
    private ImageView           cursor3;
    private ImageView           fourthCursor;
    private ImageView[]         cursorList;
    private TextView[]          textViewList;
    private int                 selectColor;
    private int                 unSelectColor;
    /**
     * Index of the page whose tab is highlighted; it starts at 0 to match the pager's first page
     * and is changed only by setSelectedTitle.
     */
    private int                 selectID = 0;
    /**
     * One flag per page, 0 for the selected page and 1 for the others; its length of three is also
     * the page count the adapter reports.
     */
    private int[]               selectList;
    private SharedPreferences   sharedPreferences;
    private String              studentID;
    private String              beginTime;
    private String              middleTime;
    private String              endTime;
    private String              channelCode;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        initLayout();
        initData();
        initIntent();
    }

    private void initLayout() {
        firstTab = (TextView) findViewById(R.id.t1);
        middleTab = (TextView) findViewById(R.id.t2);
        endTab = (TextView) findViewById(R.id.t3);
        cursor1 = (ImageView) findViewById(R.id.cursor);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);
        TextView title = (TextView) findViewById(R.id.title_textView);
        title.setText("现场图集");
        TextView title_bar_btn_search = (TextView) findViewById(R.id.title_bar_btn_search);
        title_bar_btn_search.setText("筛选");
        // The filter button is hidden with GONE, so the onClick handler below that opens
        // ImageTimeActivity is wired but the button is not shown.
        title_bar_btn_search.setVisibility(View.GONE);
        title_bar_btn_search.setOnClickListener(this);
        selectColor = getResources().getColor(R.color.course_select_color);
        unSelectColor = getResources().getColor(R.color.text_color);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initIntent() {
        Intent intent = getIntent();
        beginTime = intent.getStringExtra("beginTime");
        middleTime = intent.getStringExtra("middleTime");
        endTime = intent.getStringExtra("endTime");
        // Any of these extras is null if the caller did not put it; the values go unchanged to the
        // tab labels and the fragment arguments.
        channelCode = getIntent().getStringExtra("channelCode");
        firstTab.setText(beginTime);
        middleTab.setText(middleTime);
        endTab.setText(endTime);
    }

    private void initData() {
        // The student id comes from the "names" preferences file and is null when no id was saved
        // there.
        sharedPreferences = getSharedPreferences("names", MODE_PRIVATE);
        studentID = sharedPreferences.getString("studentId", null);
        selectList = new int[3];
        // Page 0 starts selected, so only its entry is 0, giving {0, 1, 1}.
        selectList[1] = 1;
        selectList[2] = 1;
        cursorList = new ImageView[]{cursor1,cursor2,cursor3};
        textViewList = new TextView[]{firstTab,middleTab,endTab};
        firstTab.setOnClickListener(listener);
        middleTab.setOnClickListener(listener);
        endTab.setOnClickListener(listener);
        // getItem reads studentID, channelCode and the time fields each time the pager creates a
        // fragment, not when the adapter is attached.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(changeListener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each case does nothing when its tab is already selected; otherwise it recolours the
            // three tabs at once and moves the pager, whose onPageSelected then updates the cursor
            // and selectID.
            switch (v.getId()) {
                case R.id.t1:
                    if  (selectID != 0) {
                        firstTab.setTextColor(selectColor);
                        middleTab.setTextColor(unSelectColor);
                        endTab.setTextColor(unSelectColor);
                        viewPager.setCurrentItem(0);
                    }
                    break;
                case R.id.t2:
                    if  (selectID != 1) {
                        middleTab.setTextColor(selectColor);
                        firstTab.setTextColor(unSelectColor);
                        endTab.setTextColor(unSelectColor);
                        viewPager.setCurrentItem(1);
                    }
                    break;
                case R.id.t3:
                    if (selectID != 2) {
                        endTab.setTextColor(selectColor);
                        middleTab.setTextColor(unSelectColor);
                        firstTab.setTextColor(unSelectColor);
                        viewPager.setCurrentItem(2);
                    }
                    break;
            }
        }
    };

    private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return selectList.length;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // Pages differ only in their time window: page 0 gets beginTime to endTime, page 1
            // middleTime to endTime, and page 2 endTime as both start and end. An index outside 0
            // to 2 returns null.
            switch (i) {
                case 0:
                    fragment = new FragmentTime();
                    Bundle bundle = new Bundle();
                    bundle.putString("studentId",studentID);
                    bundle.putString("channelCode",channelCode);
                    bundle.putString("beginTime",beginTime);
                    bundle.putString("endTime",endTime);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new  FragmentTime();
                    Bundle middleBundle = new Bundle();
                    middleBundle.putString("studentId",studentID);
                    middleBundle.putString("channelCode",channelCode);
                    middleBundle.putString("beginTime",middleTime);
                    middleBundle.putString("endTime",endTime);
                    fragment.setArguments(middleBundle);
                    break;

                case 2:
                    fragment = new FragmentTime();
                    Bundle endBundle = new Bundle();
                    endBundle.putString("studentId",studentID);
                    endBundle.putString("beginTime",endTime);
                    endBundle.putString("endTime", endTime);
                    endBundle.putString("channelCode",channelCode);
                    fragment.setArguments(endBundle);
                    break;
            }
            return fragment;
        }
    };

    /**
     * SimpleOnPageChangeListener leaves the scroll callbacks empty, so only a page selection
     * reaches setSelectedTitle.
     */
    private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setSelectedTitle(position);
        }
    };

    // Shows only the cursor and the tab colour of the selected page and remembers its index.
    private void setSelectedTitle(int position) {
        // Moving from page 0 to page 2: the loop finds the 0 at index 0 in {0, 1, 1}, sets it to
        // 1, hides cursor1 and greys firstTab; the lines after the loop set index 2 to 0, giving
        // {1, 1, 0}.
        for (int i=0; i<selectList.length;i++) {
            if (selectList[i] == 0) {
                selectList[i] = 1;
                cursorList[i].setVisibility(View.INVISIBLE);
                textViewList[i].setTextColor(unSelectColor);
            }
        }
        selectList[position] = 0;
        cursorList[position].setVisibility(View.VISIBLE);
        textViewList[position].setTextColor(selectColor);
        selectID = position;
    }
    /**
     * Closes this screen; the View parameter lets it serve as a click handler.
     */
    public void back(View v) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_search:
                // Only the channel code is passed to ImageTimeActivity; the time extras and the
                // student id are not.
                Intent shaixuan = new Intent(FilterTimeActivity.this, ImageTimeActivity.class);
                shaixuan.putExtra("channelCode", channelCode);
                startActivity(shaixuan);
                break;
        }
    }
}
