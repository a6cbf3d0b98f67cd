/*
 * Draws a three-tab indicator strip whose first child, laid out one third of the view wide, slides
 * sideways as a ViewPager pages. The label of the selected page turns blue and the other two turn
 * black. onMeasure records the full size, which onLayout and the scroll arithmetic both divide by
 * three. setViewPager must be called to supply the pager and the three labels. It installs the
 * inner listener, which scrolls this group and recolors the labels, so the labels are set before
 * any page event reaches it.
 */
package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;

public class ViewPagerTabThree extends ViewGroup {

	/**
	 * Taken straight from the measure specs; both stay zero until the first measure pass, so a
	 * page scroll before then computes an offset of 0.
	 */
	private int mWidth, mHeight;
	private Scroller mScroller;
	private Context mContext;
	private ViewPager mViewPager;
	private PageListener mPageListener = new PageListener();

	private TextView mvelocity_frag1_tab, mvelocity_frag2_tab,
			mvelocity_frag3_tab;

	public ViewPagerTabThree(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScroller = new Scroller(mContext);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the first child is positioned, at the left edge, one third of the width wide and
		// full height; any further children get no layout here.
		if (getChildCount() > 0)
			getChildAt(0).layout(0, 0, mWidth / 3, mHeight);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
	}

	public void setViewPager(ViewPager viewPager, TextView velocity_frag1_tab,
			TextView velocity_frag2_tab, TextView velocity_frag3_tab) {
		this.mViewPager = viewPager;

		this.mvelocity_frag1_tab = velocity_frag1_tab;

		this.mvelocity_frag2_tab = velocity_frag2_tab;

		this.mvelocity_frag3_tab = velocity_frag3_tab;

		mViewPager.setOnPageChangeListener(mPageListener);

	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Scrolling this group to a negative x shifts its content right. The integer division
		 * truncates, so width 900, page 1 and offset 0.5 give -300 - 150 = -450. That puts the
		 * indicator 450 px from the left, halfway between the second and third tabs.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Move the indicator by one third of the width per page
			scrollTo(
					-position
							* mWidth
							/ 3
							- Math.round(mWidth * positionOffset
									/ 3), 0);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			System.out.println("position======" + position);

			// Positions outside 0 to 2 match no branch and leave every label's color as it was.
			if (position == 0) {
				mvelocity_frag1_tab.setTextColor(getResources().getColor(
						R.color.common_top_bar_blue));
				mvelocity_frag2_tab.setTextColor(getResources().getColor(
						R.color.black));

				mvelocity_frag3_tab.setTextColor(getResources().getColor(
						R.color.black));
			}
			if (position == 1) {
				mvelocity_frag1_tab.setTextColor(getResources().getColor(
						R.color.black));
				mvelocity_frag2_tab.setTextColor(getResources().getColor(
						R.color.common_top_bar_blue));

				mvelocity_frag3_tab.setTextColor(getResources().getColor(
						R.color.black));
			}
			if (position == 2) {
				mvelocity_frag1_tab.setTextColor(getResources().getColor(
						R.color.black));
				mvelocity_frag2_tab.setTextColor(getResources().getColor(
						R.color.black));

				mvelocity_frag3_tab.setTextColor(getResources().getColor(
						R.color.common_top_bar_blue));
			}

		}

	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

}
