/*
 * Lists notification sounds for single choice: tapping a row plays that sound and stores its
 * position and name in the "ring" preferences. The stored position becomes the checked row when
 * the screen opens again. Leaving by the back key or the back row returns the picked name as
 * "clock" with RESULT_OK, but only if a row was tapped during this visit.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.ChooseMusicAdapter;

import java.util.List;

public class ChooseMusic_1Activity extends BaseActivity implements
		View.OnClickListener {
	ListView listView;
	TextView sureBtn;
	SharedPreferences sp;
	SharedPreferences.Editor spe;
	private Intent intent;
	/**
	 * Stays null until a row is tapped in this visit; returnToBefore sends a result only when it
	 * is set.
	 */
	private String ringName;
	private ChooseMusicAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_music);
		intent = new Intent();

		TextView title = (TextView) findViewById(R.id.title_textView);
		title.setText("选择提示音");

		RelativeLayout fanhui_rl = (RelativeLayout) findViewById(R.id.fanhui_rl);
		fanhui_rl.setOnClickListener(this);

		sp = getSharedPreferences("ring", Context.MODE_WORLD_READABLE);

		spe = sp.edit();
		listView = (ListView) findViewById(R.id.ring_lv);
		// The initial checked row comes from the int key "ringPosition", which defaults to 0.
		mAdapter = new ChooseMusicAdapter(this, sp.getInt("ringPosition", 0));

		listView.setAdapter(mAdapter);
		// Single choice makes getCheckedItemPosition report the tapped row when it is saved below.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(mOnItemClickListener);

	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ChooseMusicAdapter.ViewHolder mHolder = new ChooseMusicAdapter.ViewHolder(parent);
			mHolder.iv.setClickable(false);
			// Only the tapped position stays marked, so the adapter draws exactly one checked row.
			mAdapter.map.clear();
			mAdapter.map.put(position, true);
			mAdapter.notifyDataSetChanged();
			List<String> ringList = mAdapter.getRingList();
			try {
				RingtoneManager rm = new RingtoneManager(
						ChooseMusic_1Activity.this);
				// The manager is limited to notification sounds so its indexes line up with the
				// list rows.
				rm.setType(RingtoneManager.TYPE_NOTIFICATION);
				Cursor cursor = rm.getCursor();

				// Row 0 is the default sound, row n the manager's ringtone n - 1.
				Ringtone ringTone = position == 0 ? RingtoneManager.getRingtone(ChooseMusic_1Activity.this,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) : rm.getRingtone(position - 1);
				ringTone.play();
				// The checked position is read back as the starting row in onCreate.
				spe.putInt("ringPosition", listView.getCheckedItemPosition())
						.commit();
				// The name uses the row position unshifted, unlike the ringtone index above.
				ringName = ringList.get(position);
				spe.putString("ringName", ringName).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onBackPressed() {
		returnToBefore();
	}

	private void returnToBefore() {
		// With nothing picked no result is set, so the caller gets RESULT_CANCELED and keeps its
		// label.
		if (!TextUtils.isEmpty(ringName)) {
			intent = new Intent();
			intent.putExtra("clock", ringName);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui_rl:
			// returnToBefore already calls finish.
			returnToBefore();
			finish();
			break;
		}
	}
}
