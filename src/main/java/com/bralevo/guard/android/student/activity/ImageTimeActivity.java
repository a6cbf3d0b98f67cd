/*
 * Lets the user choose a start and end time of day, each from a bottom dialog with an hour picker
 * and a minute picker. The `筛查` button then checks that both are set and that the end is not
 * before the start. It opens FilterTimeActivity with the two times, their midpoint and the
 * channelCode received in the starting intent. The isBeginTime flag, set by whichever text field
 * was tapped, decides which pair of fields the picker listeners and the confirm button write to.
 */
package com.bralevo.guard.android.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.PickerView;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageTimeActivity extends UIFragmentActivity implements View.OnClickListener {
	private TextView beginTime;
	private TextView endTime;
	/**
	 * True while the dialog edits the start time and false for the end time. The pickers and the
	 * confirm button read it when they fire.
	 */
	private boolean isBeginTime;
	private Dialog dialog;
	private View myView;
	private PickerView hour_pv;
	private PickerView minute_pv;
	private String beginHourTime,beginMinuteTime;
	private String endHourTime,endMinuteTime;
	private String dateTime;
	private ImageView fanhui_iv;
	private TextView fanhui_tv;
	private Button sure;
	private Button shaicha;
	private String hour,minute;
	private String channelCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_shaixuan);
		
		beginTime = (TextView) findViewById(R.id.beginTime);
		endTime = (TextView) findViewById(R.id.endTime);
		shaicha = (Button) findViewById(R.id.title_bar_btn_search);
		shaicha.setText("筛查");
		shaicha.setVisibility(View.VISIBLE);
		shaicha.setOnClickListener(this);
		endTime.setOnClickListener(this);
		beginTime.setOnClickListener(this);
		// channelCode is only passed through to FilterTimeActivity.
		channelCode = getIntent().getStringExtra("channelCode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beginTime:
			isBeginTime = true;
			showDialog(v);
			break;
		case R.id.endTime:
			isBeginTime = false;
			showDialog(v);
			break;
		case R.id.title_bar_btn_search:
			if (TextUtils.isEmpty(beginTime.getText().toString().trim())) {
				ToastUtil.MyToast(this, "请选择开始时间");
			} else if (TextUtils.isEmpty(endTime.getText().toString().trim())) {
				ToastUtil.MyToast(this, "请选择结束时间");
			} else {
				try {
					String beginResultTime = beginTime.getText().toString().trim();
					String endResultTime = endTime.getText().toString().trim();
					// Both strings are parsed with the same pattern onto the same base day, so
					// their getTime values can be compared and averaged directly.
					SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
					Date beginDate = timeFormat.parse(beginResultTime);
					Date endDate = timeFormat.parse(endResultTime);
					// Equal times pass, giving a midpoint equal to both.
					if (endDate.getTime() >= beginDate.getTime()) {
						// Example: 08:00 and 10:30 average to 09:15. With 08:00 and 08:01 the
						// midpoint is 08:00:30, which HH:mm formats as 08:00.
						Long middleTimeMills = (endDate.getTime()+beginDate.getTime())/2;
						Date middleDate = new Date(middleTimeMills);
						Intent mIntent = new Intent(this,FilterTimeActivity.class);
						mIntent.putExtra("beginTime", beginTime.getText().toString().trim());
						mIntent.putExtra("middleTime", timeFormat.format(middleDate));
						mIntent.putExtra("endTime", endTime.getText().toString().trim());
						mIntent.putExtra("channelCode", channelCode);
						startActivity(mIntent);
					} else {
						ToastUtil.MyToast(this, "结束时间不能大于结束时间");
					}
				} catch (Exception e) {
					
				}
				
			}
			
			break;
		}
		
	}
	
	public void back(View v){
		finish();
	}
	
	/**
	 * Builds a new dialog on every tap and remembers the tapped view in myView.
	 */
	private void showDialog(View v) {
		myView = v;
		
		View view = getLayoutInflater().inflate(R.layout.begintime, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// hour_pv is bound to the view with id minute_pv, and minute_pv to second_pv.
		hour_pv = (PickerView) dialog.findViewById(R.id.minute_pv);
		minute_pv = (PickerView) dialog.findViewById(R.id.second_pv);
		List<String> data = new ArrayList<String>();
		List<String> minutes = new ArrayList<String>();
		// Hours are listed as 1 to 24 without padding; minutes as 00 to 59 with zero padding.
		for (int i = 1; i < 25; i++) {
			data.add(i + "");
		}
		for (int i = 0; i < 60; i++) {
			minutes.add((i < 10 ? "0" + i : "" + i));
		}
		hour_pv.setData(data);
		// Index 11 of the list "1".."24" is "12", which matches the default hour set below.
		hour_pv.setSelected(11);
		// Defaults are reset each time the dialog opens, so confirming without scrolling writes
		// 12:30.
		beginHourTime = "12";
		beginMinuteTime = "30";
		endHourTime = "12";
		endMinuteTime = "30";
		hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (isBeginTime) {
					beginHourTime = text;
				} else {
					endHourTime = text;
				}
				
			}
		});

		minute_pv.setData(minutes);
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (isBeginTime) {
					beginMinuteTime = text;
				} else {
					endMinuteTime = text;
				}
			}
		});
		
		fanhui_iv = (ImageView) dialog.findViewById(R.id.fanhui_iv);
		fanhui_iv.setVisibility(View.INVISIBLE);
		fanhui_tv = (TextView) dialog.findViewById(R.id.fanhui_tv);
		fanhui_tv.setText("取消");
		sure = (Button) dialog.findViewById(R.id.title_bar_btn_search);
		sure.setVisibility(View.VISIBLE);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button writes the chosen pair into the tapped field and closes the
				// dialog.
				if (isBeginTime) {
					beginTime.setText("" + beginHourTime + ":" + beginMinuteTime);
				} else {
					endTime.setText("" + endHourTime + ":" + endMinuteTime);
				}
				
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the dialog to the bottom edge, and the width spans
		// the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// Touching outside closes the dialog without changing either time field.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
