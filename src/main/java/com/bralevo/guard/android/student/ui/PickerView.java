/*
 * Keeps a list of strings and a chosen index. Touch moves add up in mMoveLen, which shifts the
 * drawing and, past half an item, moves the index. onDraw places every item relative to the index
 * and that offset, shrinking and fading those farther from the centre.
 */
package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the chosen one in the middle, its neighbours above and below. Dragging up or
 * down by an item's height moves the choice by one; letting go tells the listener the chosen text.
 */
public class PickerView extends View {
	private static final float ITEM_HEIGHT_DP = 40;
	private static final float TEXT_SIZE_SP = 22;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private float mItemHeight;
	private float mLastDownY;
	/**
	 * Drag distance in pixels that has not yet become index steps.
	 */
	private float mMoveLen;
	private Paint mPaint;
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mItemHeight = ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** Shows datas with the middle one chosen. */
	public void setData(List<String> datas) {
		mDataList = datas;
		// Middle index, e.g. 5 items give 2; the list passed in is kept, not copied.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// Dragging down past half an item chooses the item above: with 80-pixel items, a
			// 50-pixel drag lowers the index by one and leaves -30, so the drawing moves on
			// smoothly. At either end of the list the offset just grows.
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Letting go snaps the chosen item back to the centre.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Returning true claims the gesture, so MOVE and UP keep arriving.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
		float middle = getHeight() / 2f + mMoveLen;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = middle + (i - mCurrentSelected) * mItemHeight;
			// Skips items more than one item height beyond the view's edges.
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			// Scale falls with distance from the centre, with a floor of 0.5: in a 400-pixel view
			// the middle item gets 1 and one 100 pixels away gets about 0.75.
			float scale = Math.max(0.5f, 1 - Math.abs(y - getHeight() / 2f) / (getHeight() + 1f));
			mPaint.setTextSize(textSize * scale);
			mPaint.setAlpha((int) (255 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the text vertically on y.
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}
}
