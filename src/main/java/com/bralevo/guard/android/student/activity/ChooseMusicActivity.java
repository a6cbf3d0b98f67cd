/*
 * Settings screen for the notification sound: it shows the sound name stored in the "ring"
 * preferences, opens ChooseMusic_1Activity to pick another and shows the name it returns, and
 * holds an on/off toggle. isPlayMusic is the in-memory copy of the toggle: onResume loads it from
 * SettingUtils under "isPlayMusic" (default on), the toggle listener changes it, and onPause
 * writes it back.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.ChooseMusicAdapter;
import com.bralevo.guard.android.student.utils.SettingUtils;
import com.zcw.togglebutton.ToggleButton;

/**
 * 设置提示音
 */
public class ChooseMusicActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Matches the picker's reply in onActivityResult.
	 */
	private static final int RING_REQUEST_CODE = 0;
	private ImageView m1;
	private RelativeLayout rvRing;
	private TextView tvRing;
	private TextView biaoti;
	private Vibrator mVibrator01;
	private TextView sureBtn;
	private ChooseMusicAdapter mAdapter;
	private ListView listView;
	private SharedPreferences sp;
	private SharedPreferences.Editor spe;
	private ToggleButton tButton;
	private boolean isPlayMusic = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_music);
		// The picker writes "ringName" into this same "ring" file, so the label survives restarts.
		sp = getSharedPreferences("ring", Context.MODE_WORLD_READABLE);
		spe = sp.edit();
		initView();

	}

	/**
	 * 初始化布局
	 */
	private void initView() {

		// 获得ToggleButton按钮对象
		tButton = (ToggleButton) findViewById(R.id.tb_music);
		biaoti = (TextView) findViewById(R.id.title_textView);
		rvRing = (RelativeLayout) findViewById(R.id.rv_ring);
		tvRing = (TextView) findViewById(R.id.yue7);
		biaoti.setText("提示音");
		rvRing.setOnClickListener(this);
		String ringName = sp.getString("ringName", "");
		// A missing or empty name keeps the layout's own label text.
		if (!TextUtils.isEmpty(ringName)) {
			tvRing.setText(ringName);
		}
		// 监听ToggleButton事件
		tButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Only kept in memory here; persisted by onPause.
				isPlayMusic = on;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_ring:
			Intent intent = new Intent(ChooseMusicActivity.this,
					ChooseMusic_1Activity.class);
			startActivityForResult(intent, RING_REQUEST_CODE);
			break;
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker sets RESULT_OK only after a sound was tapped, and then always adds the
		// "clock" extra.
		if (requestCode == RING_REQUEST_CODE && resultCode == RESULT_OK) {
			tvRing.setText(data.getStringExtra("clock"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initState();
	}

	/**
	 * 读取提示音开关
	 */
	private void initState() {
		// Defaults to on when the setting was never saved.
		isPlayMusic = SettingUtils.get(this, "isPlayMusic", true);
		if (isPlayMusic) {
			tButton.setToggleOn();
		} else {
			tButton.setToggleOff();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, so a toggle change survives leaving the screen.
		SettingUtils.set(this, "isPlayMusic", isPlayMusic);
	}
}
