package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.bralevo.guard.android.student.utils.TimeUtils;

import java.util.HashMap;

/**
 * The "get code" button: a click calls the screen's listener and starts a countdown during which
 * the button is disabled and shows the seconds left. A countdown still running when the screen is
 * destroyed goes on when a new one is created (TimeUtils.map keeps it).
 */
public class TimeButton extends Button implements View.OnClickListener {
	private static final String TIME = "time";
	private static final String CTIME = "ctime";
	private String textAfter = "秒后重新获取";
	private String textBefore = "点击获取验证码";
	private long length = 60 * 1000;
	private long left;
	private OnClickListener listener;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			left -= 1000;
			show();
		}
	};

	public TimeButton(Context context) {
		super(context);
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	public TimeButton setLenght(long length) {
		this.length = length;
		return this;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		left = length;
		show();
	}

	/** Goes on with a countdown that an earlier screen left running. */
	public void onCreate(Bundle savedInstanceState) {
		if (TimeUtils.map != null && TimeUtils.map.size() > 0) {
			long rest = TimeUtils.map.get(TIME) - (System.currentTimeMillis() - TimeUtils.map.get(CTIME));
			TimeUtils.map.clear();
			if (rest > 0) {
				left = rest;
				show();
			}
		}
	}

	/** Keeps a running countdown for the next screen. */
	public void onDestroy() {
		handler.removeCallbacks(tick);
		if (left > 0) {
			if (TimeUtils.map == null) {
				TimeUtils.map = new HashMap<String, Long>();
			}
			TimeUtils.map.put(TIME, left);
			TimeUtils.map.put(CTIME, System.currentTimeMillis());
		}
	}

	private void show() {
		handler.removeCallbacks(tick);
		if (left > 0) {
			setEnabled(false);
			setText(left / 1000 + textAfter);
			handler.postDelayed(tick, 1000);
		} else {
			setEnabled(true);
			setText(textBefore);
		}
	}
}
