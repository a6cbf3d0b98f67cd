/*
 * Hosts four attendance tabs in a ViewPager, with a row of tab labels and a sliding cursor a
 * quarter of the screen wide that follows the current page. The chosen child's id and name come
 * from the "names" preferences; when no id is stored, it asks the server for the parent's children
 * and, on success with data, opens the child picker. The picker's result updates the name label
 * and saves the new id to the same preferences the tab fragments read. It then installs a reload
 * hook that builds four new tab fragments and sets the adapter again. Label taps and page swipes
 * keep the highlight colours matched to the current page.
 */
package com.bralevo.guard.android.student.fragment;

import android.app.Activity;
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
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.ChooseClassActivity;
import com.bralevo.guard.android.student.activity.ChooseClass_pengActivity2;
import com.bralevo.guard.android.student.adapter.MyFmPagerAdapter;
import com.bralevo.guard.android.student.domain.User;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAttendance extends BaseFragment implements View.OnClickListener
{
	private TextView title_text, name1;
	private ImageView cursor;
	private Button left_button;
	private TextView text_quanbu, text_zhiwen, text_jiesong, text_xunshi;
	private ImageView left, right;
	private LinearLayout.LayoutParams layoutParams;
	private int screesW;
	private ViewPager viewpager;
	private List<Fragment> pagerList;
	private Fragment_all_attendence fragment1;
	private Fragment_zhiwen_attendence fragment2;
	private Fragment_xunshi_attendence fragment4;
	private LinearLayout pengpeng, saosao;
	private Fragmen_jieshong_attdence fragment3;

	private int selectColor;
	private int unSelectColor;
	private MyFmPagerAdapter<Fragment> myFmPagerAdapter;
	private RelativeLayout rvChoosekid;

	/**
	 * Request code shared by both ways the child picker is opened: the choose-kid tap and the
	 * automatic launch after the server lookup.
	 */
	private static final int REQUESTCODE_CHOOSESTUDENT = 0;
	public List<User> ActivitHaoYouList;
	public String schoolID;
	private boolean is_first = false;
	private SharedPreferences sh = null;
	private String studentID = null;
	private String studentName = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View inflate = View.inflate(mContext, R.layout.fragment_attendance, null);
		System.out.println("我开始运行了2");
		sh = getActivity().getSharedPreferences("names", Activity.MODE_PRIVATE);
		// A null id here triggers the server lookup below.
		studentID = sh.getString("studentId", null);
		studentName = sh.getString("studentName", null);

		// initView must run after the preferences are read, because it writes studentName into the
		// name label.
		initView(inflate);
		if (studentID == null)
		{
			StartBabyList1();
		}
		ActivitHaoYouList = new ArrayList<User>();
		// The fragments and adapter are built only once per fragment instance, so a recreated view
		// reuses the same pages and adapter.
		if (fragment1 == null)
		{
			fragment1 = new Fragment_all_attendence();
			fragment2 = new Fragment_zhiwen_attendence();
			fragment4 = new Fragment_xunshi_attendence();
			fragment3 = new Fragmen_jieshong_attdence();
			pagerList = new ArrayList<Fragment>();
			// List order fixes page indexes 0 to 3 as Fragment_all_attendence,
			// Fragment_zhiwen_attendence, Fragmen_jieshong_attdence, Fragment_xunshi_attendence;
			// onPageSelected and onClick assume this same order for their labels.
			pagerList.add(fragment1);
			pagerList.add(fragment2);
			pagerList.add(fragment3);
			pagerList.add(fragment4);

			// getChildFragmentManager is used because these pages are nested inside this fragment.
			myFmPagerAdapter = new MyFmPagerAdapter<Fragment>(getChildFragmentManager(), pagerList);
		}
		viewpager.setAdapter(myFmPagerAdapter);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Exactly one label gets selectColor for each position from 0 to 3; any other
				// position changes no colours.
				if (position == 0)
				{
					text_quanbu.setTextColor(selectColor);
					text_zhiwen.setTextColor(unSelectColor);
					text_jiesong.setTextColor(unSelectColor);
					text_xunshi.setTextColor(unSelectColor);
				}
				if (position == 1)
				{
					text_quanbu.setTextColor(unSelectColor);
					text_zhiwen.setTextColor(selectColor);
					text_jiesong.setTextColor(unSelectColor);
					text_xunshi.setTextColor(unSelectColor);
				}
				if (position == 2)
				{
					text_quanbu.setTextColor(unSelectColor);
					text_zhiwen.setTextColor(unSelectColor);
					text_jiesong.setTextColor(selectColor);
					text_xunshi.setTextColor(unSelectColor);
				}
				if (position == 3)
				{
					text_quanbu.setTextColor(unSelectColor);
					text_zhiwen.setTextColor(unSelectColor);
					text_jiesong.setTextColor(unSelectColor);
					text_xunshi.setTextColor(selectColor);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
				// leftMargin = cursor width × (position + offset), truncated to int. On a
				// 1080-pixel screen the cursor is 270 wide, and halfway from page 1 to page 2
				// (position 1, offset 0.5) gives 270 × 1.5 = 405.
				layoutParams.leftMargin = (int) (cursor.getWidth() * (position + positionOffset));
				cursor.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		return inflate;
	}

	/**
	 * Returns the pager adapter, which stays null until onCreateView has run.
	 */
	public MyFmPagerAdapter getAdapter()
	{
		return myFmPagerAdapter;
	}

	private void initView(View inflate)
	{
		title_text = (TextView) inflate.findViewById(R.id.title_textView);
		left_button = (Button) inflate.findViewById(R.id.left_button);
		title_text.setText("考勤");
		rvChoosekid = (RelativeLayout) inflate.findViewById(R.id.choose_kid);
		rvChoosekid.setOnClickListener(this);

		name1 = (TextView) inflate.findViewById(R.id.name);
		name1.setText(studentName);
		left_button.setVisibility(View.GONE);
		viewpager = (ViewPager) inflate.findViewById(R.id.viewpager);
		saosao = (LinearLayout) inflate.findViewById(R.id.saosao);

		pengpeng = (LinearLayout) inflate.findViewById(R.id.pengpeng);
		// The colours are read once here and reused by every highlight change.
		selectColor = mContext.getResources().getColor(R.color.course_select_color);
		unSelectColor = mContext.getResources().getColor(R.color.text_color);
		cursor = (ImageView) inflate.findViewById(R.id.cursor);
		text_quanbu = (TextView) inflate.findViewById(R.id.text_xiaoxi);
		text_zhiwen = (TextView) inflate.findViewById(R.id.text_xiaoxi1);
		text_jiesong = (TextView) inflate.findViewById(R.id.text_xiaoxi2);
		text_xunshi = (TextView) inflate.findViewById(R.id.text_tongxun);
		left = (ImageView) inflate.findViewById(R.id.left);
		right = (ImageView) inflate.findViewById(R.id.right);

		text_quanbu.setTextColor(selectColor);
		text_zhiwen.setTextColor(unSelectColor);
		text_jiesong.setTextColor(unSelectColor);
		text_xunshi.setTextColor(unSelectColor);
		text_quanbu.setOnClickListener(this);
		text_zhiwen.setOnClickListener(this);
		text_jiesong.setOnClickListener(this);
		text_xunshi.setOnClickListener(this);
		saosao.setOnClickListener(this);
		pengpeng.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels; the cursor width and the tab offsets in onClick are derived from
		// it.
		screesW = metrics.widthPixels;
		layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// Four tabs, so the cursor spans a quarter of the screen; integer division drops the
		// remainder, so 1081 / 4 gives 270.
		layoutParams.width = screesW / 4;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		cursor.setLayoutParams(layoutParams);
	}

	/**
	 * Acts on any result that carries an Intent, whatever the request or result code; a result
	 * with no Intent leaves the current child and pages unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, final Intent intent)
	{
		if (intent != null)
		{
			// The picker returns the child in the "name" and "id" extras; only the id is written
			// to preferences, while the name lives in the field and the label.
			studentName = intent.getStringExtra("name");
			studentID = intent.getStringExtra("id");
			name1.setText(studentName);
			SharedPreferences sb = getActivity().getSharedPreferences("names", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sb.edit();
			editor.putString("studentId", studentID);
			System.out.println("studentID==" + studentID);
			// commit writes synchronously, so the new id is stored before any newly created tab
			// fragment reads it in onCreateView.
			editor.commit();

			// The replacement pages are new instances, so their onCreateView reads the freshly
			// saved id; they keep the 0 to 3 order the labels rely on.
			myFmPagerAdapter.setOnReloadListener(new MyFmPagerAdapter.OnReloadListener()
			{
				public void onReload()
				{
					pagerList = null;
					List<Fragment> list = new ArrayList<Fragment>();
					Fragment fragment1 = new Fragment_all_attendence();
					Fragment fragment2 = new Fragment_zhiwen_attendence();
					Fragment fragment4 = new Fragment_xunshi_attendence();
					Fragment fragment3 = new Fragmen_jieshong_attdence();
					list.add(fragment1);
					list.add(fragment2);
					list.add(fragment3);
					list.add(fragment4);

					myFmPagerAdapter.setPagerItems(list);
				}
			});

			// Attaching the adapter again makes the ViewPager rebuild its pages from it.
			viewpager.setAdapter(myFmPagerAdapter);

		}
		super.onActivityResult(requestCode, resultCode, intent);

	}

	public void onClick(View v)
	{
		int tab1 = screesW / 4;
		int tab2 = screesW / 2;
		int tab3 = screesW / 4 * 3;

		switch (v.getId())
		{
		// Each label click recolours the labels and moves the pager; if the page actually changes,
		// onPageSelected applies the same colours again.
		case R.id.text_xiaoxi:
			text_quanbu.setTextColor(selectColor);
			text_zhiwen.setTextColor(unSelectColor);
			text_jiesong.setTextColor(unSelectColor);
			text_xunshi.setTextColor(unSelectColor);
			viewpager.setCurrentItem(0);
			break;
		case R.id.text_xiaoxi1:
			text_quanbu.setTextColor(unSelectColor);
			text_zhiwen.setTextColor(selectColor);
			text_jiesong.setTextColor(unSelectColor);
			text_xunshi.setTextColor(unSelectColor);
			viewpager.setCurrentItem(1);
			break;
		case R.id.text_xiaoxi2:
			text_quanbu.setTextColor(unSelectColor);
			text_zhiwen.setTextColor(unSelectColor);
			text_jiesong.setTextColor(selectColor);
			text_xunshi.setTextColor(unSelectColor);
			viewpager.setCurrentItem(2);
			break;
		case R.id.text_tongxun:
			text_quanbu.setTextColor(unSelectColor);
			text_zhiwen.setTextColor(unSelectColor);
			text_jiesong.setTextColor(unSelectColor);
			text_xunshi.setTextColor(selectColor);
			viewpager.setCurrentItem(3);
			break;
		// If both panels are visible, the pressed arrow hides along with both panels; otherwise
		// both panels are shown and the other arrow is made visible. The right arrow mirrors this.
		case R.id.left:
			if (pengpeng.getVisibility() == View.VISIBLE && saosao.getVisibility() == View.VISIBLE)
			{
				left.setVisibility(View.GONE);
				pengpeng.setVisibility(View.GONE);
				saosao.setVisibility(View.GONE);
			}
			else
			{
				right.setVisibility(View.VISIBLE);
				pengpeng.setVisibility(View.VISIBLE);
				saosao.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pengpeng:
			// 选择班级
			Intent intent3 = new Intent(getActivity(), ChooseClass_pengActivity2.class);
			startActivity(intent3);
			break;
		case R.id.saosao:
			Intent intent2 = new Intent(getActivity(), ChooseClassActivity.class);
			startActivity(intent2);
			break;
		case R.id.right:
			if (pengpeng.getVisibility() == View.VISIBLE && saosao.getVisibility() == View.VISIBLE)
			{
				right.setVisibility(View.GONE);
				pengpeng.setVisibility(View.GONE);
				saosao.setVisibility(View.GONE);
				left.setRight(0);
			}
			else
			{
				left.setVisibility(View.VISIBLE);
				pengpeng.setVisibility(View.VISIBLE);
				saosao.setVisibility(View.VISIBLE);
			}
			break;
		// Manual route to the child picker; its result comes back through onActivityResult.
		case R.id.choose_kid:
			Intent intent1 = new Intent(getActivity(), BabyList_Choes.class);
			startActivityForResult(intent1, REQUESTCODE_CHOOSESTUDENT);
			break;
		}
	}

	/**
	 * Sends an empty request for the parent's children. Code "0" with a data array shows the
	 * server message and opens the picker, even when the array is empty; code "0" without an array
	 * shows a fixed notice; any other code shows the server message.
	 */
	public void StartBabyList1()
	{
		RequestParams params = new RequestParams();
		final String url = "http://203.0.113.10:8080/weishi/action//parent/myBaby";
		HttpUtil.startHttp(getActivity(), url, params, new HttpUtil.HttpCallBack()
		{
			@Override
			public void onOk(JSONObject obj)
			{
				// Once detached, getActivity() can return null and startActivityForResult would
				// fail, so nothing below runs.
				if (!isAdded())
				{
					return;
				}
				String code = obj.optString("code");
				String message = obj.optString("msg");
				JSONArray data = obj.optJSONArray("data");
				if (code.equals("0"))
				{
					if (data != null)
					{
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						Intent intent1 = new Intent(getActivity(), BabyList_Choes.class);
						startActivityForResult(intent1, REQUESTCODE_CHOOSESTUDENT);
					}
					else
					{
						Toast.makeText(getActivity(), "您当前没有绑定过任何宝贝，请前往添加宝贝的页面", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}
			}

			// Failures are silent here; no progress dialog was shown, so there is nothing to
			// dismiss.
			@Override
			public void onFail()
			{

			}
		});
	}

}
