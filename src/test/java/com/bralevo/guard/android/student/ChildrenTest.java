/*
 * Exercises the child-management screens as a logged-in parent: picking a child, adding one by
 * number or by a scanned QR code, refusing unknown numbers, answering bind invitations with
 * paging, and deleting a child. current reads the chosen child from the names preferences. picker
 * reopens the child list and reads the names it shows. Together they let each test check both the
 * stored state and what a later screen sees.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralevo.guard.android.student.activity.AddBabyActivity;
import com.bralevo.guard.android.student.activity.AddStudentActivity;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.ChooseClass_Baby_Activity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.MessageYaoQingActivity;
import com.bralevo.guard.android.student.activity.Register1Activity;
import com.bralevo.guard.android.student.activity.Setting_Add_RelationActivity;
import com.bralevo.guard.android.student.activity.Stduent_erweima_Activity;
import com.bralevo.guard.android.student.activity.StudentDetailActivity;
import com.bralevo.guard.android.student.activity.StudentManageActivity;
import com.bralevo.guard.android.student.qr_codescan.MipcaActivityCapture;
import com.bralevo.guard.android.student.qr_codescan.camera.CameraFrames;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class ChildrenTest extends AppTestCase {

	/**
	 * Returns null when no child has been chosen.
	 */
	private static String current() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).getString("studentId", null);
	}

	private static <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		settle();
		return activity;
	}

	/** The names the picker lists. */
	private static String picker() {
		// Each row's check_name text is joined with single spaces and the result is trimmed,
		// giving the names in list order.
		ListView list = (ListView) open(BabyList_Choes.class).findViewById(R.id.list1);
		String names = "";
		for (int i = 0; i < list.getCount(); i++) {
			// getView is called with no convertView, so every row is built afresh and no recycled
			// text carries over.
			names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.check_name)).getText() + " ";
		}
		return names.trim();
	}

	/** Row i (data position) of an XListView. */
	private static View row(ListView list, int i) {
		// Adapter position i + 1 holds data row i, one place after the list's leading row.
		// loadMore uses the last position as the footer.
		return list.getAdapter().getView(i + 1, null, list);
	}

	@Test
	public void pickChild() {
		login();
		BabyList_Choes choose = open(BabyList_Choes.class);
		ListView list = (ListView) choose.findViewById(R.id.list1);
		// Position 1 chooses the second child, 102. It is stored as current and returned to the
		// caller with its name.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("102", current());
		assertEquals("张小红", shadowOf(choose).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void addChildByNumber() {
		login();
		MyApplication.fragmenthome_isrunning = true; // the home has loaded the children once already
		AddStudentActivity add = open(AddStudentActivity.class);
		type(add, R.id.et_phone, "20150103");
		click(add, R.id.xiayibu);
		settle();
		ChooseClass_Baby_Activity choose = next(add, ChooseClass_Baby_Activity.class);
		ListView list = (ListView) choose.findViewById(R.id.classLst);
		// Picks data row 0 of the class list, which is adapter row 1.
		list.performItemClick(row(list, 0), 1, 0);
		settle();
		Register1Activity verify = next(choose, Register1Activity.class);
		click(verify, R.id.register_btn_code);
		settle();
		// The verification code is read under 13800000002, not under the logged-in parent's
		// number.
		type(verify, R.id.register1_edit_code, server.codes.get("13800000002"));
		click(verify, R.id.register1_btn_next);
		settle();
		Setting_Add_RelationActivity relation = next(verify, Setting_Add_RelationActivity.class);
		// m2 selects the relation that the detail screen then shows as 妈妈.
		click(relation, R.id.m2);
		click(relation, R.id.submit);
		settle();
		StudentDetailActivity detail = next(relation, StudentDetailActivity.class);
		assertEquals("妈妈", text(detail, R.id.paert_id));
		assertEquals("希望小学", text(detail, R.id.shcool_2));
		click(detail, R.id.submit);
		// Confirming the details returns to home with child 103 chosen. The me tab, the home tab
		// and the picker must all show that child.
		HomeActivity home = next(detail, HomeActivity.class);
		assertEquals("103", current());
		click(home, R.id.tab_me);
		settle();
		assertEquals("李小华", text(home, R.id.name_1));
		click(home, R.id.tab_home);
		settle();
		assertEquals("李小华", text(home, R.id.dingwei_name));
		assertEquals("张小明 张小红 李小华", picker());
	}

	@Test
	public void addChildByQrCode() {
		login();
		// The QR screen for child 103 is built first so that its rendered code image can be fed to
		// the scanner.
		Activity code = Robolectric.buildActivity(Stduent_erweima_Activity.class,
				new Intent().putExtra("studentID", "103").putExtra("name", "李小华")).setup().get();
		AddStudentActivity add = open(AddStudentActivity.class);
		click(add, R.id.btn_saosao);
		MipcaActivityCapture capture = next(add, MipcaActivityCapture.class);
		CameraFrames.show(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_saosao)).getDrawable()).getBitmap());
		try {
			// The code's bitmap is fed as camera frames for one second of main looper time.
			// finally clears the frames even if idling throws, so later tests start with no frame.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		} finally {
			CameraFrames.show(null);
		}
		ChooseClass_Baby_Activity choose = next(capture, ChooseClass_Baby_Activity.class);
		ListView list = (ListView) choose.findViewById(R.id.classLst);
		// The scanned child appears in the first data row of the class list.
		assertEquals("李小华", ((TextView) row(list, 0).findViewById(R.id.check_name)).getText().toString());
	}

	@Test
	public void unknownNumberIsRefused() {
		login();
		AddStudentActivity add = open(AddStudentActivity.class);
		type(add, R.id.et_phone, "20159999");
		// A number that matches no child is refused with a toast, and the add screen stays open.
		click(add, R.id.xiayibu);
		settle();
		assertEquals("宝贝不存在或已经绑定", toast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void invitationRefusedThenAccepted() {
		login("13800000002", "123456");
		// Opening the manage screen leads on to AddBabyActivity, after which the latest dialog
		// holds the invitation.
		next(open(StudentManageActivity.class), AddBabyActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("张建国邀请您一起关注宝贝张小明", shadowOf(dialog).getMessage().toString());
		// The negative button refuses the invitation.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("已拒绝", toast());

		ListView list = (ListView) open(MessageYaoQingActivity.class).findViewById(R.id.message_listView);
		// The refused invitation in row 0 now shows its handled marker. Row 1 is accepted next,
		// after which parent 2's picker lists only the newly bound child.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.yq_tv_chuli).getVisibility());
		row(list, 1).findViewById(R.id.yaoqing_tongyi).performClick();
		settle();
		assertEquals("已同意", toast());
		assertEquals("张小红", picker());
	}

	/** Parent 2 with ten invitations (a full page, so load-more is offered), and their list. */
	private ListView tenInvitations() {
		login("13800000002", "123456");
		// Copies the second seeded invitation eight times, with ids "600" to "607" and state 1.
		// Together with the two seeded invitations this makes ten, a full first page.
		for (int i = 0; i < 8; i++) {
			JsonObject m = server.list("bindMessages").get(1).getAsJsonObject().deepCopy();
			m.addProperty("id", "60" + i);
			m.addProperty("state", "1");
			server.list("bindMessages").add(m);
		}
		return (ListView) open(MessageYaoQingActivity.class).findViewById(R.id.message_listView);
	}

	private static void loadMore(ListView list) {
		// The last adapter row is the load-more footer, and clicking it asks for the next page.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		settle();
	}

	@Test
	public void invitationsStayAfterAnEmptyNextPageAndReloadFromTheFirst() {
		ListView list = tenInvitations();
		loadMore(list);
		// The second page comes back empty, yet the list stays visible.
		assertEquals(View.VISIBLE, list.getVisibility());
		row(list, 0).findViewById(R.id.yaoqing_tongyi).performClick();
		settle();
		// Accepting an invitation reloads from page 1: 10 invitations plus the leading and footer
		// rows make 12.
		assertEquals(10 + 2, list.getCount());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.yq_tv_chuli).getVisibility());
	}

	@Test
	public void failedLoadMoreCanBeTriedAgainForTheSamePage() {
		ListView list = tenInvitations();
		List<String> pages = new Vector<>();
		// From here every invitations request fails, and the pageNo of each attempt is recorded.
		server.route("public/getBindMessage", true, r -> {
			pages.add(r.param("pageNo"));
			throw new IllegalStateException("the invitations fail");
		});
		loadMore(list);
		loadMore(list);
		// Both attempts must ask for page 2, so a failed load must not move the page counter on.
		assertEquals("[2, 2]", pages.toString());
	}

	@Test
	public void deleteChild() {
		login();
		// Child 101 is chosen, so deleting it must move the choice to the remaining child, 102.
		RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("studentId", "101").commit();
		StudentManageActivity manage = open(StudentManageActivity.class);
		((SwipeMenuListView) manage.findViewById(R.id.student_lstview)).performMenuItemClick(0, 0);
		settle();
		assertEquals("删除成功", toast());
		assertEquals("102", current());
		assertEquals("张小红", picker());
	}
}
