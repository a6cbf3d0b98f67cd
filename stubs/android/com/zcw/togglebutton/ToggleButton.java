// Small working replacement of the ToggleButton widget (com.zcw.togglebutton): an on/off switch drawn as a rounded
// track (green when on, grey when off) with a white knob at its right or left end. A click flips it and tells the
// OnToggleChanged listener; setToggleOn/setToggleOff set it from code (as the code does from its settings) without
// telling the listener.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		public void onToggle(boolean on);
	}

	private boolean toggleOn;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void toggle() {
		toggleOn = !toggleOn;
		invalidate();
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(toggleOn ? 0xff4ebb7f : 0xffdadbda);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(toggleOn ? getWidth() - r : r, r, r * 0.85f, paint);
	}
}
