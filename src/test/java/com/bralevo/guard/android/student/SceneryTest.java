/*
 * Covers the scenery tab: the child's cameras, the school share list, the picker shown when no
 * child is chosen, camera photos by day, and the time-range search. Screens are reached through
 * clicks and next. Pager pages are found by the tag FragmentPagerAdapter gives each page's
 * fragment. The helpers build on each other: sceneryTab logs in and stores the child, photos opens
 * the first camera, imageTime opens that camera's search screen, and pick drives a time-picker
 * dialog with touch events.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.FilterTimeActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.ImagePagerActivity;
import com.bralevo.guard.android.student.activity.ImageTimeActivity;
import com.bralevo.guard.android.student.activity.PhotosActivity;
import com.bralevo.guard.android.student.fragment.FragmentScenery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class SceneryTest extends AppTestCase {

	/** Parent 1 logged in with child 101 chosen, on the scenery tab. */
	private Activity sceneryTab() {
		Activity login = login("13800000001", "123456");
		// The child is stored before next takes the home screen, so the tab sees child 101 when it
		// is first opened.
		RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("studentId", "101")
				.putString("studentName", "张小明").putString("schoolID", "1").commit();
		Activity home = next(login, HomeActivity.class);
		click(home, R.id.tab_scenery);
		settle();
		return home;
	}

	/** The grid of the first page of a pager screen. */
	private static GridView firstPage(Activity a) {
		return page(a, 0);
	}

	private static GridView page(Activity a, int i) {
		// "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives each page's
		// fragment; for a page not yet created the lookup returns null and this line throws.
		return (GridView) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView().findViewById(R.id.gridView);
	}

	/** The photos of the child's first camera (channel 6). */
	private Activity photos() {
		Activity home = sceneryTab();
		GridView cameras = (GridView) home.findViewById(R.id.gv_scenry);
		// Position 0 is the first camera, whose label the tab test checks as channel 6.
		cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
		return next(home, PhotosActivity.class);
	}

	private Activity imageTime() {
		Activity photos = photos();
		click(photos, R.id.title_bar_btn_search);
		Activity time = next(photos, ImageTimeActivity.class);
		// The search screen must carry that camera's channel code in its intent.
		assertEquals("6", time.getIntent().getStringExtra("channelCode"));
		return time;
	}

	/** Opens the picker of a time, drags its hours by steps rows (down: earlier) and confirms. */
	private static void pick(Activity a, int id, int steps) {
		click(a, id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View hours = dialog.findViewById(R.id.minute_pv);
		// Each step is 40 dp turned into pixels, so 3 steps at density 1.5 move 180 px; a positive
		// dy drags downward.
		float dy = steps * 40 * a.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Down, move and up at x 50 make one vertical drag on the dialog's minute_pv view,
		// starting from y 100.
		hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
		hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
		// Confirming uses the dialog's own title_bar_btn_search button, whose id matches the
		// screen's search button.
		dialog.findViewById(R.id.title_bar_btn_search).performClick();
	}

	@Test
	public void tabShowsChildsCamerasAndSchoolSharesWithMoreOnLoadMore() {
		Activity home = sceneryTab();
		GridView cameras = (GridView) home.findViewById(R.id.gv_scenry);
		// Two cameras for child 101; each row's view is itself the TextView holding the label.
		assertEquals(2, cameras.getAdapter().getCount());
		assertEquals("摄像头6", ((TextView) cameras.getAdapter().getView(0, null, cameras)).getText().toString());

		click(home, R.id.tab_scenery_share);
		settle();
		ListView shares = (ListView) home.findViewById(R.id.share_lv);
		// Ten shares plus two extra rows: position 0 is the header and the last position is the
		// load-more footer, so the first share is row 1.
		assertEquals(10 + 2, shares.getCount());
		View first = shares.getAdapter().getView(1, null, shares);
		assertEquals("王老师", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("今天的语文课大家都很认真", ((TextView) first.findViewById(R.id.content)).getText().toString());
		// Clicking the footer loads the next page, which adds two shares.
		shares.getAdapter().getView(shares.getCount() - 1, null, shares).performClick();
		settle();
		assertEquals(12 + 2, shares.getCount());
	}

	@Test
	public void withNoChildTheTabOpensThePickerAndTakesTheChoice() {
		// No child is stored here, so opening the tab starts the child picker.
		Activity home = next(login("13800000001", "123456"), HomeActivity.class);
		click(home, R.id.tab_scenery);
		settle();
		Activity picker = next(home, BabyList_Choes.class);
		ListView children = (ListView) picker.findViewById(R.id.list1);
		// Row 1 is the second child; Robolectric does not return a finished activity's result by
		// itself, so it is handed to home with receiveResult.
		children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
		shadowOf(home).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		settle();
		View tab = null;
		// The loop keeps the view of the last FragmentScenery found.
		for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
			tab = f instanceof FragmentScenery ? f.getView() : tab;
		}
		assertEquals("张小红", ((TextView) tab.findViewById(R.id.name)).getText().toString());
		// The choice is stored as studentId 102, and the share list then loads as it does for a
		// chosen child.
		assertEquals("102", home.getSharedPreferences("names", Context.MODE_PRIVATE).getString("studentId", null));
		click(home, R.id.tab_scenery_share);
		settle();
		assertEquals(10 + 2, ((ListView) home.findViewById(R.id.share_lv)).getCount());
	}

	@Test
	public void leavingBeforeTheChildListComesIsNoCrash() {
		login("13800000001", "123456");
		// Home is built without the login's intent; the queue is cleared after settle, so it holds
		// only what the tab click starts.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		shadowOf(home.get()).clearNextStartedActivities();
		click(home.get(), R.id.tab_scenery);
		// Home is destroyed before the child list comes back, and no picker may be started
		// afterwards.
		home.pause().stop().destroy();
		settle();
		assertNull(shadowOf(home.get()).getNextStartedActivity());
	}

	@Test
	public void failedRefreshOfSharesStopsItsIndicator() {
		Activity home = sceneryTab();
		click(home, R.id.tab_scenery_share);
		settle();
		// From here on the shareList route throws, so the refresh request fails.
		server.route("teacher/shareList", true, r -> {
			throw new IllegalStateException("the server fails");
		});
		ListView shares = (ListView) home.findViewById(R.id.share_lv);
		// A 200 dp downward drag from near the top of the list pulls out the header and starts a
		// refresh.
		float dy = 200 * home.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		shares.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		shares.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
		shares.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
		settle();
		View header = shares.getAdapter().getView(0, null, shares);
		// After the failed refresh, the header content must be hidden again.
		assertEquals(View.GONE, header.findViewById(R.id.xlistview_header_content).getVisibility());
	}

	@Test
	public void cameraShowsTodaysPhotosAndOneOpensFullScreen() {
		Activity photos = photos();
		GridView grid = firstPage(photos);
		// Today's page holds four photos, the newest first at 14:20.
		assertEquals(4, grid.getAdapter().getCount());
		View newest = grid.getAdapter().getView(0, null, grid);
		assertEquals(LocalDate.now() + " 14:20", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
		// t3 switches to page 1, which holds yesterday's two photos; page 2 holds one.
		click(photos, R.id.t3);
		settle();
		assertEquals(2, page(photos, 1).getAdapter().getCount());
		View yesterday = page(photos, 1).getAdapter().getView(0, null, grid);
		assertEquals(LocalDate.now().minusDays(1) + " 15:30", ((TextView) yesterday.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(1, page(photos, 2).getAdapter().getCount());

		// Clicking item 1 opens the pager at index 1; its indicator counts from one over today's
		// four photos, giving 2/4, and its window is fullscreen.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Activity pager = next(photos, ImagePagerActivity.class);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/4", text(pager, R.id.indicator));
		assertTrue((pager.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void timeRangeShowsThePhotosInsideIt() {
		Activity time = imageTime();
		// Begin is dragged three rows and end one row; the expected texts are 9:30 and 11:30.
		pick(time, R.id.beginTime, 3);
		pick(time, R.id.endTime, 1);
		assertEquals("9:30", text(time, R.id.beginTime));
		assertEquals("11:30", text(time, R.id.endTime));
		click(time, R.id.title_bar_btn_search);
		Activity filter = next(time, FilterTimeActivity.class);
		// The filter screen shows 10:30 in t2 and the two photos inside the range, the first at
		// 10:45.
		assertEquals("10:30", text(filter, R.id.t2));
		GridView grid = firstPage(filter);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(LocalDate.now() + " 10:45", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void endBeforeStartIsRefused() {
		Activity time = imageTime();
		// Begin is confirmed without a drag and end is moved one row down, to earlier, so end
		// comes before begin; the search must show a toast and start nothing.
		pick(time, R.id.beginTime, 0);
		pick(time, R.id.endTime, 1);
		click(time, R.id.title_bar_btn_search);
		assertEquals("结束时间不能大于结束时间", toast());
		assertNull(shadowOf(time).getNextStartedActivity());
	}
}
