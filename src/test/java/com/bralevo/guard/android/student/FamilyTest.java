/*
 * Checks the family member screens against the stub server: listing, swipe deletion, adding by
 * typed or picked number, title validation and the admin marker in the phone list. Setup logs in
 * and stores child id 101 in "names". The family controller is kept in a field so openAdd can
 * pause and stop the list and addAs can restart it, after which shown() reads the reloaded rows.
 * rows() renders each adapter position into a "relation phone" string.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralevo.guard.android.student.activity.AddFamliyMenbers;
import com.bralevo.guard.android.student.activity.FamilyManageActivity;
import com.bralevo.guard.android.student.activity.FamilyPhoneActivity;
import com.bralevo.guard.android.student.sortlistview.ContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FamilyTest extends AppTestCase {
	/**
	 * Set by openFamily; shown, openAdd and addAs all depend on it, so openFamily has to run
	 * first.
	 */
	private ActivityController<FamilyManageActivity> family;

	@Before
	public void chooseChild() {
		login();
		RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).edit()
				.putString("studentId", "101").commit();
	}

	private List<String> shown() {
		return rows(family.get().findViewById(R.id.student_lstview));
	}

	/** The rows a family list shows: relation, phone and the admin label when it shows. */
	private static List<String> rows(ListView lst) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lst.getCount(); i++) {
			// Builds a fresh view for each position with no convertView, so the result does not
			// depend on what the ListView has laid out.
			View row = lst.getAdapter().getView(i, null, lst);
			TextView admin = row.findViewById(R.id.admin);
			// Views without an admin label are skipped and never reach the result.
			if (admin != null) {
				rows.add(((TextView) row.findViewById(R.id.relationship)).getText() + " "
						+ ((TextView) row.findViewById(R.id.phone)).getText()
						+ (admin.getVisibility() == View.VISIBLE ? " 管理员" : ""));
			}
		}
		return rows;
	}

	private AddFamliyMenbers openAdd() {
		openFamily();
		click(family.get(), R.id.iv_new_contact);
		// Pausing and stopping the list mirrors leaving it for the add screen, so the restart in
		// addAs brings it back through its restart path.
		family.pause().stop();
		return next(family.get(), AddFamliyMenbers.class);
	}

	private void addAs(AddFamliyMenbers add, String title) {
		type(add, R.id.nickname, title);
		click(add, R.id.register_btn_next);
		settle();
		assertEquals("添加成功", toast());
		assertTrue(add.isFinishing());
		// The added member shows as row 3 only after this restart and the following settle.
		family.restart();
		settle();
	}

	private void openFamily() {
		family = Robolectric.buildActivity(FamilyManageActivity.class).setup();
		settle();
	}

	@Test
	public void listShowsSeededMembers() {
		openFamily();
		assertEquals(Arrays.asList("爸爸 13800000001", "妈妈 13800000011", "奶奶 13800000012"), shown());
	}

	@Test
	public void swipeDeleteRemovesMember() {
		openFamily();
		((SwipeMenuListView) family.get().findViewById(R.id.student_lstview)).performMenuItemClick(1, 0);
		settle();
		assertEquals("删除成功", toast());
		assertEquals(Arrays.asList("爸爸 13800000001", "奶奶 13800000012"), shown());
	}

	@Test
	public void addByTypedPhone() {
		AddFamliyMenbers add = openAdd();
		type(add, R.id.register_edit_mobile, "13900000007");
		addAs(add, "爷爷");
		assertEquals("爷爷 13900000007", shown().get(3));
	}

	@Test
	public void addByPickedContact() {
		// The assertion below expects the second-added name at row 0, so clicking row 1 picks the
		// first contact, whose spaced number must reach the field as 13900000005.
		PhoneContacts.install().add("张阿姨", "139 0000 0005").add("王叔叔", "139-0000-0006");
		AddFamliyMenbers add = openAdd();
		click(add, R.id.iv_phone);
		ContactsActivity contacts = next(add, ContactsActivity.class);
		ListView lst = contacts.findViewById(R.id.contacts_lst);
		assertEquals("王叔叔", ((TextView) lst.getAdapter().getView(0, null, lst).findViewById(R.id.contact_name)).getText());
		lst.performItemClick(null, 1, 1);
		assertTrue(contacts.isFinishing());
		// The finished contacts screen's result code and intent are delivered to the add screen by
		// hand.
		shadowOf(add).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(),
				shadowOf(contacts).getResultIntent());
		assertEquals("13900000005", text(add, R.id.register_edit_mobile));
		addAs(add, "姑姑");
		assertEquals("姑姑 13900000005", shown().get(3));
	}

	@Test
	public void emptyTitleIsRefused() {
		AddFamliyMenbers add = openAdd();
		type(add, R.id.register_edit_mobile, "13900000007");
		click(add, R.id.register_btn_next);
		assertEquals("称呼不能为空，请重新输入", toast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void titleInsertedInsideKeepsEightCharacters() {
		// Built on its own, without the family list, since only the title field's length limit is
		// checked.
		EditText title = Robolectric.buildActivity(AddFamliyMenbers.class).setup().get().findViewById(R.id.nickname);
		title.append("一二三四五六七八");
		title.setSelection(3);
		// Inserting a ninth character at index 3 of a full field must be rejected, leaving the
		// eight original characters in order.
		title.getText().insert(3, "九");
		assertEquals("一二三四五六七八", title.getText().toString());
	}

	@Test
	public void phoneListMarksAdmin() {
		FamilyPhoneActivity phones = Robolectric.buildActivity(FamilyPhoneActivity.class,
				new Intent().putExtra("studentID", "101")).setup().get();
		settle();
		assertEquals(Arrays.asList("爸爸 13800000001 管理员", "妈妈 13800000011", "奶奶 13800000012"),
				rows(phones.findViewById(R.id.family_phone_lst)));
		ListView lst = phones.findViewById(R.id.family_phone_lst);
		// Passes row 0's view, whose admin label is visible, as convertView for row 1; the label
		// must be hidden again rather than carried over.
		View reused = lst.getAdapter().getView(1, lst.getAdapter().getView(0, null, lst), lst);
		assertEquals(View.GONE, reused.findViewById(R.id.admin).getVisibility());
	}
}
