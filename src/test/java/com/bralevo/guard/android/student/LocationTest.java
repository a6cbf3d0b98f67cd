/*
 * Exercises the location tab of HomeActivity, the location detail screen and the call dialog
 * against the stub server's attendance data. home() logs in, writes the chosen child's id, name
 * and avatar path into "names", clears MyApplication.fragmenthome_isrunning and builds
 * HomeActivity. Map checks read the overlays and the map status target of the MapView and compare
 * positions with assertAt. The last two tests feed a device fix through the guard.location system
 * property while the main looper idles.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.DialogCallActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.LocationDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

/** The location tab (FragmentHome), the location detail and the call dialog. */
public class LocationTest extends AppTestCase {

	/** Logs in, has child id chosen as BabyList_Choes keeps it and opens the home on the location tab. */
	private Activity home(String id) {
		login();
		RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("studentId", id)
				.putString("studentName", "宝贝").putString("studentAvatar", "img/s" + id + ".png").commit();
		// The flag is static, so a value left by an earlier test would otherwise carry over.
		MyApplication.fragmenthome_isrunning = false; // a fresh start of the app
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		return home;
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bdMapView)).getMap();
	}

	private static void assertAt(LatLng p, double latitude, double longitude) {
		// A tolerance of 1e-9 degrees means the point must sit on the record's coordinates, not
		// merely near them.
		assertEquals(latitude, p.latitude, 1e-9);
		assertEquals(longitude, p.longitude, 1e-9);
	}

	@Test
	public void tabShowsChosenChildsLastPlace() {
		Activity home = home("101");
		assertEquals("app接送考勤", text(home, R.id.tv_bottomMoney));
		assertEquals("2016-03-02 16:45:00", text(home, R.id.tv_time));
		assertEquals("阳光小学 一年级一班", text(home, R.id.tv_bottomJuLi));
		assertEquals("13700000101", text(home, R.id.tv_phone));
		// Exactly one overlay, the marker for the child's last record at its latitude and
		// longitude.
		assertEquals(1, map(home).getOverlays().size());
		assertAt(((Marker) map(home).getOverlays().get(0)).getPosition(), 39.9290, 116.4183);
		assertEquals("阳光小学 一年级一班", text(home, R.id.school_address));
		assertEquals("app接送考勤", text(home, R.id.type_1));
		assertEquals("未上课", text(home, R.id.zhuangtai));
	}

	@Test
	public void choosingAnotherChildShowsThatChildsPlace() {
		Activity home = home("101");
		click(home, R.id.choose_kid);
		Activity chooser = next(home, BabyList_Choes.class);
		ListView list = (ListView) chooser.findViewById(R.id.list1);
		// Row 1 of the chooser is child 102, whose record differs in type, address, phone and
		// position.
		list.performItemClick(null, 1, 1);
		// The chooser's result is handed to home by hand with RESULT_OK; settle then lets the tab
		// load the new child's record.
		shadowOf(home).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		settle();
		assertEquals("巡视考勤", text(home, R.id.tv_bottomMoney));
		assertEquals("北京市东城区阳光小学操场", text(home, R.id.tv_bottomJuLi));
		assertEquals("13700000102", text(home, R.id.tv_phone));
		assertEquals(1, map(home).getOverlays().size());
		assertAt(((Marker) map(home).getOverlays().get(0)).getPosition(), 39.9285, 116.4188);
		assertEquals("上课中", text(home, R.id.zhuangtai));
	}

	@Test
	public void chooserRowOfChildWithNoPictureKeepsNoOtherPicture() {
		// Clearing child 102's avatar in the stub data gives a row with no picture to load.
		server.find("students", "id", "102").addProperty("avatar", "");
		Activity home = home("101");
		click(home, R.id.choose_kid);
		ListView list = (ListView) next(home, BabyList_Choes.class).findViewById(R.id.list1);
		View row = list.getAdapter().getView(0, null, list);
		settle(); // child 101's picture is in
		Drawable first = ((ImageView) row.findViewById(R.id.head1)).getDrawable();
		// Row 0's view is recycled for row 1; its image view must not keep child 101's drawable
		// when child 102 has none.
		list.getAdapter().getView(1, row, list);
		assertNotSame(first, ((ImageView) row.findViewById(R.id.head1)).getDrawable());
	}

	@Test
	public void detailShowsTheRecordAtItsPlace() {
		Activity home = home("102");
		click(home, R.id.civ_map_studyIcon);
		Activity detail = next(home, LocationDetailActivity.class);
		assertEquals("定位详情", text(detail, R.id.title_textView));
		assertEquals("巡视考勤", text(detail, R.id.dingwei));
		assertEquals("2016-03-02 14:10:00", text(detail, R.id.time));
		assertEquals("北京市东城区阳光小学操场", text(detail, R.id.address));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.classing).getVisibility());
		assertAt(map(detail).getMapStatus().target, 39.9285, 116.4188);
		assertTrue(detail.findViewById(R.id.pic_1).isShown());
	}

	@Test
	public void callDialogCallsChildsPhone() {
		Activity home = home("101");
		click(home, R.id.tv_phone);
		Activity dialog = next(home, DialogCallActivity.class);
		assertEquals("13700000101", text(dialog, R.id.phoneNumber));
		click(dialog, R.id.yes_call);
		Intent call = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000101", call.getDataString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void childWithoutRecordShowsNoDataAndDetailShowsDeviceFix() {
		// Removes every attendance entry of child 102, so the server has no record to answer with.
		server.list("attendance").asList().removeIf(e -> e.getAsJsonObject().get("studentId").getAsString().equals("102"));
		Activity home = home("102");
		assertEquals("暂无数据", text(home, R.id.tv_bottomMoney));
		assertEquals(0, map(home).getOverlays().size());
		click(home, R.id.civ_map_studyIcon);
		Activity detail = next(home, LocationDetailActivity.class);
		assertEquals("暂无数据", text(detail, R.id.dingwei));
		assertEquals("暂无数据", text(detail, R.id.address));
		// Latitude, longitude and address, comma separated; the property is set only while the
		// looper idles and is cleared in finally so later tests see no fix.
		System.setProperty("guard.location", "31.2304,121.4737,上海市黄浦区人民大道200号");
		try {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the device's first fix, a moment after start
		} finally {
			System.clearProperty("guard.location");
		}
		// With no record, the detail map centres on the device fix's coordinates instead.
		assertAt(map(detail).getMapStatus().target, 31.2304, 121.4737);
		assertTrue(detail.findViewById(R.id.pic_1).isShown());
	}

	@Test
	public void detailDrawsDeviceFixThatCameBeforeTheAnswer() {
		login();
		CountDownLatch fixed = new CountDownLatch(1);
		// Overrides the lastAttent route; the handler waits on the latch, so its reply comes only
		// after the fix below is delivered or five seconds pass.
		server.route("organization/lastAttent", true, r -> {
			fixed.await(5, TimeUnit.SECONDS); // no coordinates, answered after the device's fix
			return BackendServer.ok("获取成功", new JsonObject());
		});
		System.setProperty("guard.location", "31.2304,121.4737");
		Activity detail;
		try {
			detail = Robolectric.buildActivity(LocationDetailActivity.class,
					new Intent().putExtra("studentID", "102")).setup().get();
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		} finally {
			System.clearProperty("guard.location");
			// Counting down in finally releases the waiting handler even when building the
			// activity throws.
			fixed.countDown();
		}
		settle();
		// The empty answer leaves the address at the no-data text and must not move the map away
		// from the fix drawn earlier.
		assertEquals("暂无数据", text(detail, R.id.address));
		assertAt(map(detail).getMapStatus().target, 31.2304, 121.4737);
	}
}
