/*
 * Shows a student's family members in a swipe-menu list: each row can be tapped to call the member
 * or swiped to delete them. onCreate reads the student ID from SharedPreferences, wires the list
 * in initView, then initData/StartBabyList fetch the members over HttpUtil. The response is parsed
 * into FamilyDetail objects in list_1 and handed to BabyListAdapter. The pageNo and isLoadMore
 * fields are shared by the refresh listeners and the fetch callback: pull-to-refresh resets them,
 * load-more advances them, and the callback reads them to choose between replacing and appending.
 * Deleting a member and returning to the screen both trigger a fresh load.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bean.FamilyDetail;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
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

public class FamilyManageActivity extends BaseActivity implements View.OnClickListener {
	private FamilyManageActivity mContext;
	private Button title_right_search_btn;
	private TextView title_text;
	private ListView lst;
	/**
	 * Type of the ID value is String; this field is the student whose family is listed and is sent
	 * with every fetch and delete request.
	 */
	private ArrayList<HashMap<String, Object>> FamilyItem;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	HashMap<String, Object> map;
	final Calendar c = Calendar.getInstance();
	private List<FamilyDetail> list_1;
	private SwipeMenuListView mListView;
	/**
	 * Set by the refresh listeners and read by the fetch callback to choose between appending and
	 * replacing, and which indicator to stop.
	 */
	private boolean isLoadMore = false;
	/**
	 * One-based page number sent to the family endpoint; refresh resets it to 1 and load-more
	 * increments it.
	 */
	private int pageNo = 1;
	private SharedPreferences sp = null;
	private String studentID = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_family_manager);
		mContext = this;
		sp = getSharedPreferences("names", Context.MODE_PRIVATE);
		// Null when no "studentId" has been saved under the "names" preferences.
		studentID = sp.getString("studentId", null);
		Log.d(getClass().getSimpleName(), "家庭成员bug——————————————————————————sudentID=" + studentID);
		Log.d(getClass().getSimpleName(), "家庭成员bug——————————————————————————sudentID=" + studentID);
		Log.d(getClass().getSimpleName(), "家庭成员bug——————————————————————————sudentID=" + studentID);
		Log.d(getClass().getSimpleName(), "家庭成员bug——————————————————————————sudentID=" + studentID);
		// initView must run first, because the fetch callback uses mListView and adaper_1, which
		// initView creates.
		initView();
		initData();
	}
	private BabyListAdapter adaper_1 = null;
	private void initData() {
		StartBabyList();
	}
	
	private void initView() {
		title_text = (TextView)findViewById(R.id.title_textView);
		title_text.setText("家庭成员");
		
		ImageView add = (ImageView)findViewById(R.id.iv_new_contact);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);
		
		mListView = (SwipeMenuListView) findViewById(R.id.student_lstview);
		adaper_1 = new BabyListAdapter(this);
		mListView.setAdapter(adaper_1);
		// Pull-up paging starts off; StartBabyList asks for pageSize 999, so a single page
		// normally carries the whole family.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so positions are shifted by one
				FamilyDetail item_1 = list_1.get(position-1);
				String phone = item_1.phone;
				System.out.println("phone=="+phone);
				// DialogCallActivity receives the member's number in the "phone" extra.
				Intent call = new Intent(FamilyManageActivity.this, DialogCallActivity.class);
				call.putExtra("phone", phone);
				startActivity(call);
				
			}
		});
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageNo = 1;
				// Starts a reload of page 1 that replaces the adapter's list.
				initData();
				// The formatted current time is shown under the header as the last refresh time.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
				Date curDate = new Date(System.currentTimeMillis());
				String time = formatter.format(curDate);
				mListView.setRefreshTime(time);
				// initData only starts an asynchronous request, so the indicator stops here before
				// any response; stopListRefresh stops it again when the callback runs.
				mListView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				// Advances the page before the request, so StartBabyList sends the next page
				// number.
				pageNo++;
				initData();
				mListView.stopLoadMore();
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// 90 dp converted to pixels for the screen density; see dp2px.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						RequestParams params = new RequestParams();
						FamilyDetail item_1 = list_1.get(position);
						// The member's id and the current student's ID identify the row to remove
						// on the server.
						String id = item_1.id;
						params.put("id", id);
						params.put("studentID", studentID);
						HttpUtil.startHttp(mContext,"http://203.0.113.10:8080/weishi/action//parent/deleteFamily", params,
								new HttpUtil.HttpCallBack() {
									@Override
									public void onOk(JSONObject obj) {
										String code = obj.optString("code");
										String message = obj.optString("msg");
										System.out.println("message");
										// "0" means the delete succeeded; the server message is
										// shown and the list reloaded with the current pageNo and
										// isLoadMore.
										if (code.equals("0")) {
											Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
											initData();
										}
										else
										{
											Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
										}
									}
									@Override
									public void onFail() {
										Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				Toast.makeText(getApplicationContext(),
						position + " long click", Toast.LENGTH_SHORT).show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
	}
	/**
	 * Posts studentID, pageNo and pageSize to the family endpoint. Code "0" with a data array
	 * rebuilds list_1 from its objects, code "-999" opens LoginActivity, and any other code shows
	 * the server's msg. On those other paths list_1 keeps what the previous load left, which is
	 * null before any success. The adapter then receives list_1 and the active indicator is
	 * stopped.
	 */
	private void StartBabyList() {
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
        params.put("pageNo", pageNo);
        params.put("pageSize", 999);
		HttpUtil.startHttp(this,"http://203.0.113.10:8080/weishi/action//parent/family", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String message = obj.optString("msg");
				JSONArray data = obj.optJSONArray("data");
				if (code.equals("0")) {
					if (data != null) {
						// More than 100 members also turns pull-up paging off.
						if (data.length() > 100) {
							mListView.setPullLoadEnable(false);
						}
						// A new list per response, so each load replaces list_1 instead of growing
						// it.
						list_1 = new ArrayList<FamilyDetail>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.optJSONObject(i);
							String id = json.optString("id");
							String phone = json.optString("phone");
							System.out.println("phone=="+phone);
							String avatar = json.optString("avatar");
							String identity = json.optString("identity");
							String is_admin = json.optString("is_admin");
							String is_self = json.optString("is_self");
						
							list_1.add(new FamilyDetail(id, phone,avatar, identity, is_admin, is_self));
						}
					}
					else
					{
						Toast.makeText(FamilyManageActivity.this, "当期没有数据", Toast.LENGTH_SHORT).show();
					}

				}
				else if (code.equals("-999"))
				{
					Intent intent = new Intent(FamilyManageActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(FamilyManageActivity.this, message, Toast.LENGTH_SHORT).show();
				}

				adaper_1.setList(list_1);
				// Load-more appends the new page; a refresh or first load replaces the list.
				if (isLoadMore) {
					adaper_1.addList(list_1);
				} else {
					adaper_1.setList(list_1);
				}
				stopListRefresh();
			}

			@Override
			public void onFail() {
				stopListRefresh();
			}

			// Stops whichever indicator the current load uses: the footer for load-more, the
			// header otherwise.
			void stopListRefresh() {
				if (isLoadMore) {
					mListView.stopLoadMore();
				} else {
					mListView.stopRefresh();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_contact:
			Intent intent2 = new Intent(getApplicationContext(),AddFamliyMenbers.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}
	
	public void back(View v) {
		finish();
	}
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class  HolderView{
		CircleImageView head;
		public TextView is_self;
		public TextView identity;
		public TextView is_admin;
		public TextView phone;
	
	}
	private class BabyListAdapter extends ListItemAdapter<FamilyDetail> {
		public BabyListAdapter(Context context) {
			super(context);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// A null convertView means a new row to inflate; otherwise the recycled row's cached
			// holder is reused.
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(context, R.layout.activity_family_phone_item, null);
				holder.head = (CircleImageView) convertView.findViewById(R.id.head);
				holder.identity = (TextView) convertView.findViewById(R.id.relationship);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				
				holder.is_admin = (TextView) convertView.findViewById(R.id.admin);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			FamilyDetail item = myList.get(position);
				// The identity text picks a fixed avatar drawable; any identity not listed falls
				// to the default image.
				switch (item.identity) {
				case "爸爸":
					holder.head.setImageResource(R.drawable.baba);
					break;
				case "妈妈":
					holder.head.setImageResource(R.drawable.mama);
					break;
				case "奶奶":
					holder.head.setImageResource(R.drawable.nainai);
					break;
				case "爷爷":
					holder.head.setImageResource(R.drawable.yeye);
					break;
				case "姥姥":
					holder.head.setImageResource(R.drawable.laolao);
					break;
				case "姥爷":
					holder.head.setImageResource(R.drawable.laoye);
					break;	
				default:
					holder.head.setImageResource(R.drawable.qita);
					break;
				}
				
				holder.identity.setText(item.identity);
				holder.phone.setText(item.phone);
				return convertView;
		}

	}
	
	/**
	 * Example: on a screen with density 2.0, 90 dp gives 180 px; the cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onRestart() {
		// Reloads whenever the activity comes back to the foreground, so members added in
		// AddFamliyMenbers show up.
		initData();
		super.onRestart();
	}
	
}
