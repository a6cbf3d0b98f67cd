// Small working replacement of the XListView widget (me.maxwin.view, pull to refresh and load more): a ListView
// with one header row (layout xlistview_header) and one footer row (layout xlistview_footer), both added as
// addHeaderView/addFooterView rows that are not selectable, so data row i is list position i + 1.
// Refresh: drag the list down from its top past 60dp and let go (the header shows 下拉刷新, then 松开刷新数据,
// then 正在加载...); IXListViewListener.onRefresh() is called, stopRefresh() hides the header again.
// Load more (only after setPullLoadEnable(true), which shows the footer 查看更多): click the footer, or drag up
// past 60dp at the end of the list; onLoadMore() is called, stopLoadMore() puts the footer hint back.
// A test drags with list.dispatchTouchEvent(ACTION_DOWN at y, ACTION_MOVE and ACTION_UP at y + 200dp) and clicks
// the footer with list.getAdapter().getView(list.getCount() - 1, null, list).performClick().
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.R;

public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true, mEnablePullLoad, mPullRefreshing, mPullLoading;
	private float mDownY;
	private int mPullDistance;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderContent.setVisibility(View.GONE);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			mHeaderContent.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		footerNormal();
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			mHeaderContent.setVisibility(View.GONE);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			footerNormal();
		}
	}

	private void footerNormal() {
		mFooterProgress.setVisibility(View.INVISIBLE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderArrow.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		boolean canRefresh = mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0;
		boolean canLoad = mEnablePullLoad && !mPullLoading && -dy > mPullDistance
				&& getLastVisiblePosition() >= getCount() - 1;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (canRefresh && dy > 0) {
				mHeaderContent.setVisibility(View.VISIBLE);
				mHeaderArrow.setVisibility(View.VISIBLE);
				mHeaderHint.setText(dy > mPullDistance ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (mEnablePullLoad && !mPullLoading) {
				mFooterHint.setText(canLoad ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			if (canRefresh && up && dy > mPullDistance) {
				startRefresh();
			} else if (!mPullRefreshing) {
				mHeaderContent.setVisibility(View.GONE);
			}
			if (canLoad && up) {
				startLoadMore();
			} else if (!mPullLoading) {
				footerNormal();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
