/*
 * Drives the attendance screens against the test backend server and checks that what they list
 * matches the server's own attendance records. The helpers pick a child by writing its id into the
 * names preferences, open the home on its attendance tab, switch among the four pages and read
 * back each row's createTime. records builds the expected list straight from the server's data in
 * the same newest-first order. The tests cover page filtering, changing the child, the row detail
 * screens, check-in by QR scan and by bump, empty results and loading dialogs that must close.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.bralevo.guard.android.student.activity.AttendanceDetailActivity;
import com.bralevo.guard.android.student.activity.AttendanceHistoryActivity;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.CheckStudentDetailActivity;
import com.bralevo.guard.android.student.activity.ChooseClassActivity;
import com.bralevo.guard.android.student.activity.ChooseClass_pengActivity2;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.activity.Pengpeng_2Activity;
import com.bralevo.guard.android.student.activity.SaosaoActivity;
import com.bralevo.guard.android.student.activity.StudentDetailInfoActivity;
import com.bralevo.guard.android.student.bean.CheckList;
import com.bralevo.guard.android.student.bump.BumpSensor;
import com.bralevo.guard.android.student.fragment.FragmentAttendance;
import com.bralevo.guard.android.student.fragment.Fragmen_jieshong_attdence;
import com.bralevo.guard.android.student.fragment.Fragment_all_attendence;
import com.bralevo.guard.android.student.fragment.Fragment_xunshi_attendence;
import com.bralevo.guard.android.student.fragment.Fragment_zhiwen_attendence;
import com.bralevo.guard.android.student.qr_codescan.camera.CameraFrames;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode gives each Bitmap real pixel storage, which the setPixel calls in qr and
 * the decoding of the camera frames that carry those bitmaps depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceTest extends AppTestCase {
	/**
	 * These are the tab buttons of the four attendance pages, in page order.
	 */
	private static final int[] TABS = { R.id.text_xiaoxi, R.id.text_xiaoxi1, R.id.text_xiaoxi2, R.id.text_tongxun };
	/**
	 * Index i pairs with TABS[i]. Page 0 shows every type (-1), page 1 shows type 1, page 2 (the
	 * pickup page) shows type 3 and page 3 shows type 2. records reads -1 as no type filter.
	 */
	private static final String[] TYPES = { "-1", "1", "3", "2" };

	/**
	 * Selects the child the screens work on by writing its id, together with school 1, into the
	 * names preferences. commit writes them before the next activity is built.
	 */
	static void choose(String id) {
		RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("studentId", id)
				.putString("schoolID", "1").commit();
	}

	/**
	 * Opens a fresh home for the child and switches it to the attendance tab, idling until the
	 * first requests have been answered.
	 */
	static HomeActivity home(String child) {
		choose(child);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.tab_attendance);
		settle();
		return home;
	}

	/** Shows page i of the tab and returns its list. */
	static ListView page(HomeActivity home, int i) {
		// Clicking the tab shows its page. settle lets that page's records load before the list is
		// read.
		click(home, TABS[i]);
		settle();
		// The attendance tab is the fragment in home_content, and its adapter's item i is the
		// fragment of page i, whose list is l1.
		FragmentAttendance tab = (FragmentAttendance) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		return (ListView) tab.getAdapter().getItem(i).getView().findViewById(R.id.l1);
	}

	static List<String> times(ListView list) {
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's item is a CheckList. Only createTime is compared, so rows are matched by
			// time and by order.
			times.add(((CheckList) list.getAdapter().getItem(i)).createTime);
		}
		return times;
	}

	/** The times of the child's records of the type in the backend, newest first. */
	List<String> records(String studentId, String type) {
		List<String> times = new ArrayList<String>();
		for (JsonElement e : server.list("attendance")) {
			JsonObject o = e.getAsJsonObject();
			// Type -1 accepts records of any type, as the all-records page does.
			if (o.get("studentId").getAsString().equals(studentId) && (type.equals("-1") || o.get("type").getAsString().equals(type))) {
				times.add(o.get("createTime").getAsString());
			}
		}
		// A reverse string sort puts the newest first, provided every time uses one fixed-width
		// form such as 2016-03-02 16:45:00.
		Collections.sort(times, Collections.reverseOrder());
		return times;
	}

	@Test
	public void tabListsEachTypeAndAnotherChildsAfterChoosing() {
		login();
		HomeActivity home = home("101");
		for (int i = 0; i < 4; i++) {
			// Each of the four pages must list exactly the server's records for child 101 of that
			// page's type, in the same order.
			assertEquals(records("101", TYPES[i]), times(page(home, i)));
		}
		click(home, R.id.choose_kid);
		// The request intent is peeked before next consumes it, because receiveResult needs that
		// same intent to route the result back to home.
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		Activity list = next(home, BabyList_Choes.class);
		((ListView) list.findViewById(R.id.list1)).performItemClick(null, 1, 1);
		// This hands the picker's result back to home as if the picker had finished, so home
		// reloads its pages for the new child.
		shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		settle();
		assertEquals(records("102", "-1"), times(page(home, 0)));
		assertEquals(records("102", "2"), times(page(home, 3)));
	}

	@Test
	public void rowsOpenTheirDetails() {
		login();
		HomeActivity home = home("101");
		// The first row of the pickup page opens the attendance detail screen, whose fields must
		// show the seeded values of that record.
		page(home, 2).performItemClick(null, 0, 0);
		Activity detail = next(home, AttendanceDetailActivity.class);
		assertEquals("张小明", text(detail, R.id.textView6));
		assertEquals("2016-03-02 16:45:00", text(detail, R.id.textView7));
		assertEquals("阳光小学 一年级一班", text(detail, R.id.textView8));
		assertEquals("王老师", text(detail, R.id.teacher));
		assertEquals("张建国", text(detail, R.id.textView0));
		// The first row of page 3 opens a different screen, CheckStudentDetailActivity, which
		// shows a place and a teacher.
		page(home, 3).performItemClick(null, 0, 0);
		Activity patrol = next(home, CheckStudentDetailActivity.class);
		assertEquals("北京市东城区阳光小学教学楼", text(patrol, R.id.textView8));
		assertEquals("王老师", text(patrol, R.id.textView9));
	}

	@Test
	public void historyFromChildDetailListsThatChildsRecords() {
		login();
		// The chosen child is 101 while the detail screen is opened for 102, so the history must
		// follow the child in the intent and not the one in the preferences.
		choose("101");
		Activity detail = Robolectric.buildActivity(StudentDetailInfoActivity.class,
				new Intent().putExtra("studentID", "102")).setup().get();
		settle();
		click(detail, R.id.ll_historyCheck);
		AttendanceHistoryActivity history = next(detail, AttendanceHistoryActivity.class);
		// t2 switches the history to its fingerprint page, which is found below by fragment type
		// and checked against the type 1 records of child 102.
		click(history, R.id.t2);
		settle();
		for (Fragment f : history.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_zhiwen_attendence) {
				assertEquals(records("102", "1"), times((ListView) f.getView().findViewById(R.id.l1)));
				return;
			}
		}
		// This is reached only if no attached fragment is the fingerprint page.
		throw new AssertionError("no fingerprint page");
	}

	@Test
	public void scanCheckInShowsInPickupPage() throws Exception {
		login();
		HomeActivity home = home("101");
		// The count is taken first so the end can check that exactly one pickup record was added.
		int before = records("101", "3").size();
		click(home, R.id.saosao);
		ChooseClassActivity classes = next(home, ChooseClassActivity.class);
		((ListView) classes.findViewById(R.id.classLst)).performItemClick(null, 1, 1);
		SaosaoActivity scan = next(classes, SaosaoActivity.class);
		// A code for another class ("12") is refused with a toast that names the chosen class.
		// Idling the main looper for 300 ms gives the scanner time to read the frame.
		CameraFrames.show(qr("12"));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("请扫描一年级一班的二维码", toast());
		// The code "11" belongs to the chosen class, and it checks the child in.
		CameraFrames.show(qr("11"));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		CameraFrames.show(null);
		settle();
		assertEquals("签到成功", toast());
		// A successful check-in closes the scan screen.
		assertTrue(scan.isFinishing());
		// A fresh home reloads the pickup page, which must now equal the server's list and have
		// grown by exactly one.
		List<String> pickups = times(page(home("101"), 2));
		assertEquals(records("101", "3"), pickups);
		assertEquals(before + 1, pickups.size());
	}

	@Test
	public void bumpCheckInShowsInPickupPage() {
		login();
		HomeActivity home = home("102");
		int before = records("102", "3").size();
		click(home, R.id.pengpeng);
		ChooseClass_pengActivity2 classes = next(home, ChooseClass_pengActivity2.class);
		((ListView) classes.findViewById(R.id.classLst)).performItemClick(null, 1, 1);
		Pengpeng_2Activity bump = next(classes, Pengpeng_2Activity.class);
		// Simulates one bump, which triggers the check-in for the chosen class.
		BumpSensor.bump();
		settle();
		assertEquals("签到成功", toast());
		assertTrue(bump.isFinishing());
		List<String> pickups = times(page(home("102"), 2));
		assertEquals(records("102", "3"), pickups);
		assertEquals(before + 1, pickups.size());
	}

	@Test
	public void childWithNoRecordsGetsTheMessage() {
		// Parent 2 logs in and child 103 is chosen. That child has no attendance records, so the
		// all-records page shows the empty message.
		login("13800000002", "123456");
		page(home("103"), 0);
		assertTrue(ShadowToast.showedToast("暂无考勤记录"));
		// Each of the four page fragments is then hosted alone in a bare activity. After each one
		// loads, the latest dialog must be closed, so no page leaves its loading dialog up on an
		// empty result.
		for (Fragment page : new Fragment[] { new Fragment_all_attendence(), new Fragment_zhiwen_attendence(),
				new Fragmen_jieshong_attdence(), new Fragment_xunshi_attendence() }) {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
			settle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void bumpWithNoChildChosenSaysSo() {
		// choose is never called here, so the class picker has no child and must refuse with a
		// toast and close its dialog.
		Robolectric.buildActivity(ChooseClass_pengActivity2.class).setup();
		assertEquals("您当前没有选择宝贝，无法选择班级", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void classListClosesItsDialogWhenLoggedOutOrFailing() {
		// There is no login, so the class list screen must send the user to LoginActivity and
		// still close its dialog.
		choose("101");
		Activity bump = Robolectric.buildActivity(ChooseClass_pengActivity2.class).setup().get();
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(bump).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// From here on the class-list route fails on the server, and both class pickers must still
		// close their loading dialog.
		server.route("organization/studentClassList", false, r -> {
			throw new IllegalStateException("the class list fails");
		});
		for (Class<? extends Activity> type : Arrays.asList(ChooseClassActivity.class, ChooseClass_pengActivity2.class)) {
			Robolectric.buildActivity(type).setup();
			settle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/**
	 * Renders text as a 200 by 200 QR code bitmap that CameraFrames can show to the scanner.
	 */
	static Bitmap qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// A set cell becomes opaque black (0xff000000) and any other cell opaque white
				// (0xffffffff), in ARGB.
				b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		return b;
	}
}
