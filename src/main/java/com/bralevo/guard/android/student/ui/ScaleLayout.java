/*
 * Keeps a RelativeLayout's height proportional to its width: the height is the measured width
 * times widthToHeight, which comes from the widthToHeight XML attribute and defaults to 1.
 * onMeasure fixes its own size first, then remeasures the children with EXACTLY specs of that
 * size, so they fill a box of that ratio. For example, width 400 px with widthToHeight 0.5 gives
 * height 200 px.
 */
package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralevo.guard.android.student.R;

import java.lang.ref.WeakReference;

/**
 * 宽高比等比例的布局。
 */
public class ScaleLayout extends RelativeLayout {

	// 比例 = height / width.
	float defaultWidthToHeight = 1.0f;
	float widthToHeight;
	
	private WeakReference<Context> contextRef;

	public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		contextRef = new WeakReference<Context>(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleLayout);
		// Falls back to defaultWidthToHeight when the attribute is not set; the value must be read
		// before recycle().
		widthToHeight = typedArray.getFloat(R.styleable.ScaleLayout_widthToHeight, defaultWidthToHeight);
		
		/**
		 * 回收TypedArray
		 */
		typedArray.recycle();
	}

	public ScaleLayout(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor with defStyle 0, which reads the attributes.
		this(context, attrs, 0);
		
		contextRef = new WeakReference<Context>(context);
	}

	public ScaleLayout(Context context) {
		this(context, null);
		
		contextRef = new WeakReference<Context>(context);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// getDefaultSize(0, spec) yields the spec's size for AT_MOST and EXACTLY but 0 for
		// UNSPECIFIED, so an unbounded width gives 0 by 0; the parent's height spec is never
		// consulted, and the cast truncates, e.g. 333 * 0.5 = 166.5 becomes 166.
		setMeasuredDimension(
				getDefaultSize(0,widthMeasureSpec), 
				(int) (getDefaultSize(0,widthMeasureSpec) * widthToHeight));
		
		int childWidthSize = getMeasuredWidth();  // 得到groupview的宽度，也就是 整个父容器的宽度
		int childHeightSize = getMeasuredHeight(); // 得到groupview的高度，也就是 整个父容器的高度

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY); // 精确的高度
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 将widthMeasureSpec参数改为 修改后的widthMeasureSpec参数，不然的话就没有达到 预期的效果

	}

}
