/*
 * Shows the parent's children in a swipeable pull-to-refresh list and lets the user open, delete
 * or add one. onCreate binds views and listeners in initView, then initData calls StartBabyList,
 * which fetches the list, rebuilds list_1 and hands it to BabyListAdapter. The same fetch runs
 * again from onRestart, pull-to-refresh, load-more and every delete response. The selected child
 * lives in the "names" SharedPreferences: initView reads its id into studentIDStr, and when a
 * delete removes that child, the next fetch stores the first returned child there as the new
 * selection.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.BabyListAdapter;
import com.bralevo.guard.android.student.bean.BabyDetail;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生信息管理界面
 * 
 */
public class StudentManageActivity extends BaseActivity implements
		View.OnClickListener
{
	/******************** 控件 *****************/
	private TextView title_text;
	private ListView lst;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	HashMap<String, Object> map;
	private SwipeMenuListView mListView1;
	private StudentManageActivity mContext;
	final Calendar c = Calendar.getInstance();
	private List<BabyDetail> list_1 = null;
	private BabyListAdapter adaper_1 = null;
	/**
	 * Tells the fetch callback whether to append to the adapter and which list indicator to stop;
	 * onRefresh clears it and onLoadMore sets it.
	 */
	private boolean isLoadMore = false;
	// 学生管理信息的页数
	private int pageNo = 1;
	private SharedPreferences sp = null;
	private String studentID = null;

	private SharedPreferences sh;
	/**
	 * Id of the selected child from the "names" preferences; the delete callback compares the
	 * deleted id against it, and StartBabyList overwrites it when it picks a new selection.
	 */
	private String studentIDStr;
	private String pic_1;
	private String tel;
	private String studentName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_student_manage);
		mContext = this;
		initView();
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		StartBabyList(false);
	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{
		// The selection is read before any list exists so the delete handler has an id to compare
		// against; either key is null if nothing has been saved yet.
		sh = this.getSharedPreferences("names", Context.MODE_PRIVATE);
		studentIDStr = sh.getString("studentId", null);
		studentName = sh.getString("studentName", null);

		/** 标题 */
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("宝贝管理");
		ImageView add = (ImageView) findViewById(R.id.iv_new_contact);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);

		/** 列表视图控件和适配器 */
		mListView1 = (SwipeMenuListView) findViewById(R.id.student_lstview);
		adaper_1 = new BabyListAdapter(mContext);
		mListView1.setAdapter(adaper_1);

		mListView1.setEmptyView(findViewById(R.id.empty));
		// Load-more starts disabled; StartBabyList disables it again when fewer than 100 rows
		// arrive, and no call in this class enables it.
		mListView1.setPullLoadEnable(false);

		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The clicked position is shifted down by one before indexing list_1, so position
				// 1 maps to the first child, whose id is passed to StudentDetailInfoActivity under
				// the key studentID.
				BabyDetail item_1 = list_1.get(position - 1);
				String studentID = item_1.id;
				Intent detail = new Intent(mContext,
						StudentDetailInfoActivity.class);
				detail.putExtra("studentID", studentID);
				startActivity(detail);
			}
		});

		// 下拉刷新和加载更多
		mListView1.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh resets to page 1 in replace mode and restarts the fetch; the header is
				// stopped at once rather than when the response arrives, and the shown time is the
				// local time of the pull.
				isLoadMore = false;
				pageNo = 1;
				initData();
				mListView1.stopRefresh();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm:ss ");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String time = formatter.format(curDate);
				mListView1.setRefreshTime(time);
			}

			@Override
			public void onLoadMore()
			{
				// Load-more advances pageNo and refetches in append mode; the footer is stopped
				// immediately, before the response.
				isLoadMore = true;
				pageNo++;
				initData();
				mListView1.stopLoadMore();
			}
		});
		// Every row gets a single red delete item 90dp wide, so the index passed to
		// onMenuItemClick is always 0 and is not read.
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@Override
			public void create(SwipeMenu menu)
			{
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView1.setMenuCreator(creator);
		// 步骤2：设置监听
		mListView1
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
				{
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index)
					{
						RequestParams params = new RequestParams();
						// Here position indexes list_1 with no shift, and the child's id is sent
						// to deleteBaby as studentID.
						BabyDetail item_1 = list_1.get(position);
						final String studentID = item_1.id;
						params.put("studentID", studentID);
						HttpUtil.startHttp(mContext,
								"http://203.0.113.10:8080/weishi/action//parent/deleteBaby/",
								params, new HttpUtil.HttpCallBack()
								{
									@Override
									public void onOk(JSONObject obj)
									{
										// Every response shows msg except -999, which opens
										// LoginActivity; after any of them the list is reloaded.
										String code = obj.optString("code");
										String message = obj.optString("msg");
										System.out.println("message");
										if (code.equals("0"))
										{
											Toast.makeText(
													StudentManageActivity.this,
													message, Toast.LENGTH_SHORT)
													.show();
										}
										else if (code.equals("-999"))
										{
											Intent intent = new Intent(
													StudentManageActivity.this,
													LoginActivity.class);
											startActivity(intent);
										} else
										{
											Toast.makeText(
													StudentManageActivity.this,
													message, Toast.LENGTH_SHORT)
													.show();
										}

										// If the deleted child was the selected one, the reload
										// passes true so the first returned child becomes the new
										// selection; otherwise the stored selection is untouched.
										if (studentID.equals(studentIDStr))
										{
											StartBabyList(true);
											Log.d("StudentManagerActivity",
													"删除的正好是选中的宝贝-------------");
										} else
										{
											StartBabyList(false);
										}
									}

									@Override
									public void onFail() {
									}
								});
					}
				});
		// set SwipeListener
		mListView1.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
		{
			@Override
			public void onSwipeStart(int position)
			{
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position)
			{
				// swipe end
			}
		});
		// 其他
		mListView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Toast.makeText(getApplicationContext(),
						position + " long click", Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}

	/**
	 * Fetches all children in one request and rebuilds list_1 from the response. On code "0" with
	 * a data array it fills the adapter; -999 opens LoginActivity; any other code only shows msg.
	 * chooseFirst is true only after deleting the selected child, and then the child at index 0 is
	 * written to preferences.
	 */
	private void StartBabyList(final boolean chooseFirst)
	{
		RequestParams params = new RequestParams();
		System.out.println("pageNum" + pageNo);
		// A page size of 999 asks for the whole list in one page.
		params.put("pageSize", 999);
		HttpUtil.startHttp(this,
				"http://203.0.113.10:8080/weishi/action//parent/myBaby", params,
				new HttpUtil.HttpCallBack()
				{

					@Override
					public void onOk(JSONObject obj)
					{
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");

						if (code.equals("0"))
						{
							if (data != null)
							{
								list_1 = new ArrayList<BabyDetail>();
								// With zero children the screen hands off to AddBabyActivity and
								// finishes; the loop below then runs no times and the adapter
								// receives an empty list.
								if (data.length() == 0)
								{
									Intent intent = new Intent(
											StudentManageActivity.this,
											AddBabyActivity.class);
									startActivity(intent);
									finish();
								}
								// Fewer than 100 rows is treated as the last page, so load-more
								// stays off.
								if (data.length() < 100)
								{
									mListView1.setPullLoadEnable(false);
								}
								for (int i = 0; i < data.length(); i++)
								{
									JSONObject json = data.optJSONObject(i);
									String id = json.optString("id");
									String name = json.optString("name");
									String phone = json.optString("phone");
									String avatar = json.optString("avatar");
									String schoolId = json
											.optString("school_id");
									list_1.add(new BabyDetail(id, name, phone,
											avatar, schoolId));
									// 删除某一个宝贝之后，保存新选中的宝贝信息，
									if (chooseFirst == true && i == 0)
									{
										// Runs once, for i == 0, only when chooseFirst is true.
										// commit writes synchronously, and studentIDStr is updated
										// so a later delete compares against the new selection.
										SharedPreferences.Editor edit = sh
												.edit();
										Log.d("StudentManagerActivity",
												"删除的正好是选中的宝贝后新选中的宝贝的名字是-------------：:"
														+ name);
										edit.putString("studentId", id);
										studentIDStr = id;
										edit.putString("studentPhone", phone);
										edit.putString("studentName", name);
										edit.putString("studentAvatar", avatar);
										edit.commit();
									}

								}
								adaper_1.setList(list_1);
								if (isLoadMore)
								{
									adaper_1.addList(list_1);
								} else
								{
									adaper_1.setList(list_1);
								}
								// Stops whichever indicator matches the mode this fetch ran in.
								stopListRefresh();
							}
						} else if (code.equals("-999"))
						{
							Intent intent = new Intent(StudentManageActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else
						{
							Toast.makeText(StudentManageActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail()
					{
						stopListRefresh();
					}

					// Stops the load-more footer for an append fetch, otherwise the refresh
					// header.
					void stopListRefresh()
					{
						if (isLoadMore)
						{
							mListView1.stopLoadMore();
						} else
						{
							mListView1.stopRefresh();
						}
					}
				});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The add icon opens AddStudentActivity and finishes this screen, so returning later
		// creates a fresh instance that fetches in onCreate.
		case R.id.iv_new_contact:
			// 跳转到新增学生信息界面
			Intent intent_add = new Intent(this, AddStudentActivity.class);
			startActivity(intent_add);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回事件
	 * 
	 * @param v
	 */
	public void back(View v)
	{
		finish();
	}

	/**
	 * Converts dp to pixels using the display density, truncating any fraction: 90dp gives 180 at
	 * density 2.0 and 135 at density 1.5.
	 */
	private int dp2px(int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onRestart()
	{
		// Refetches whenever the activity returns after being stopped, such as coming back from
		// the detail screen, so changes made there appear in the list.
		initData();
		super.onRestart();
	}

}
