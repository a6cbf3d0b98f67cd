/*
 * Lists the locally stored pickup-time reminders and lets the user swipe an entry to delete it,
 * tap its icon to switch it on or off, or add a new one. The list is reloaded from Database on
 * every onResume, so reminders saved in AddTixingActivity show up when the user returns. Each
 * delete or toggle first writes to Database and then calls AlarmReceiver.schedule so that the
 * scheduled alarm follows the stored state.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.alarm.Alarm;
import com.bralevo.guard.android.student.alarm.AlarmReceiver;
import com.bralevo.guard.android.student.alarm.database.Database;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TixingActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private ListView listview;
	List<HashMap<String, Object>> lists;
	private SwipeMenuListView mListView;
	private TextView title_text;
	private List<TingXing> list_2 = null;
	private String[] weekdays = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private Context mcontext;// 上下文
	private HashMap<String, Object> map;
	private static final int REQUESTCODE_PICK2 = 1;
	private TixingAdapter adapter = null;
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with AppManager, which keeps its own record of open activities.
		AppManager.getAppManager().addActivity(this);
		// 设置窗口布局
		setContentView(R.layout.activity_tixing);
		initView();
	}

	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("接送时间提醒");
		ImageView add = (ImageView) findViewById(R.id.iv_new_contact);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(TixingActivity.this);

		mListView = (SwipeMenuListView) findViewById(R.id.tixing_lst);
		lists = new ArrayList<HashMap<String, Object>>();
		adapter = new TixingAdapter(this);

		mListView.setAdapter(adapter);
		// Every row gets the same single red delete button, so the click callback's index is
		// always 0 and is ignored.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.RED));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// The title size is set, but no title text is given.
				deleteItem.setTitleSize(18);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// The menu creator must be set before rows are built, so each swiped row can show the
		// delete button.
		mListView.setMenuCreator(creator);
		// 菜单点击事件监听
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position refers to alarmList as loaded by getTixing, which is also the list
				// given to the adapter, so the row and the entry match.
				Alarm at = alarmList.get(position);

				// The entry is removed from storage before rescheduling, so the scheduler no
				// longer sees it.
				Database.init(TixingActivity.this);
				Database.deleteEntry(at);
				callAlarmScheduleService();
				alarmList.remove(position);
				adapter.setList(alarmList);
				// Setting the adapter again makes the list redraw from the shortened list.
				mListView.setAdapter(adapter);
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

	}

	/**
	 * Null until the first onResume; swipe deletions depend on it having been loaded.
	 */
	private List<Alarm> alarmList;

	@Override
	protected void onResume() {
		super.onResume();
		getTixing();

	}

	private void getTixing() {
		// Database.init is called before each query because this activity does not keep a
		// connection of its own.
		Database.init(this);
		alarmList = Database.getAll();
		// The list is a fixed, local list, so both pull gestures are turned off.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		adapter.setList(alarmList);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_contact:
			Intent add = new Intent(this, AddTixingActivity.class);
			// The type extra is "2" for this entry point; the type field of this class, "1", is
			// not sent.
			add.putExtra("type", "2");
			startActivity(add);

			break;
		}
	}

	// Item属性
	class TingXing {
		String time;

		String address;

		String title;

		String repeatday;

		String id;

		public TingXing(String time, String address, String title,
				String repeatday, String id) {

			this.time = time;

			this.address = address;

			this.title = title;

			this.repeatday = repeatday;

			this.id = id;

		}

	}

	class ViewHolder {
		TextView time;
		TextView address;
		TextView thing;
		TextView repeat;
		ImageView toggleButton;
	}

	/**
	 * Binds each Alarm to a reused row view; empty text fields are shown as empty, and the icon
	 * reflects whether the alarm is active.
	 */
	private class TixingAdapter extends ListItemAdapter<Alarm> {
		public TixingAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(context, R.layout.activity_tixing_item, null);

				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.thing = (TextView) convertView.findViewById(R.id.thing);
				holder.repeat = (TextView) convertView.findViewById(R.id.repeat);
				holder.toggleButton = (ImageView) convertView
						.findViewById(R.id.togglebutton);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Alarm item = myList.get(position);
			if (item.getAlarmTimeString().equals("")) {
				holder.time.setText("");
			} else {
				holder.time.setText(item.getAlarmTimeString());
			}
			if (item.getAlarmPlace().equals("")) {
				holder.address.setText("");
			} else {
				holder.address.setText(item.getAlarmPlace());
			}
			if (!item.getRepeatDaysString().equals("")) {
				holder.repeat.setText(item.getRepeatDaysString());
			} else {
				holder.repeat.setText("");
			}
			if (item.getAlarmLabel().equals("")) {
				holder.thing.setText("");
			} else {
				holder.thing.setText(item.getAlarmLabel());
			}

			// An active value of 1 shows the open icon, and any other value shows the closed one.
			if (item.getAlarmActive() == 1) {
				holder.toggleButton.setImageResource(R.drawable.open_icon);
			} else {
				holder.toggleButton.setImageResource(R.drawable.close_icon);
			}

			// A new listener is attached on every bind, so a recycled row always toggles the alarm
			// it currently shows.
			holder.toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored flag, so 0 becomes active with the open icon and any other
					// value becomes inactive with the closed icon; the row's view is updated
					// directly, without notifying the adapter.
					if (item.getAlarmActive() == 0) {
						holder.toggleButton.setImageResource(R.drawable.open_icon);
						item.setAlarmActive(true);

					} else {
						holder.toggleButton.setImageResource(R.drawable.close_icon);
						item.setAlarmActive(false);
					}
					// The change is written before rescheduling, so the scheduler reads the new
					// active state.
					Database.update(item);
					callAlarmScheduleService();
				}
			});

			return convertView;
		}

	}

	/** Schedules the next active reminder with the AlarmManager. */
	private void callAlarmScheduleService() {
		AlarmReceiver.schedule(this);
	}

	/**
	 * Converts density-independent pixels to device pixels and truncates the result, so 90 dp at a
	 * density of 2.0 gives 180 px, and at 1.5 it gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
