/*
 * Builds three activities straight through Robolectric. For the menu screen, it opens the
 * drop-down by clicking the triangle view and picks the third entry. It then expects the name view
 * to show that entry's text.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.bralevo.guard.android.student.activity.BabyPopuMenuActivity;
import com.bralevo.guard.android.student.activity.BabylistActivity;
import com.bralevo.guard.android.student.activity.ResetPwdWithPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The screens that nothing in the app opens: each opens, and the drop-down picks an entry. */
public class LeftoversTest extends AppTestCase {

	@Test
	public void unroutedScreensOpen() {
		assertNotNull(Robolectric.buildActivity(BabylistActivity.class).setup().get());
		assertNotNull(Robolectric.buildActivity(ResetPwdWithPwdActivity.class).setup().get());
		Activity menu = Robolectric.buildActivity(BabyPopuMenuActivity.class).setup().get();
		click(menu, R.id.sanjiao);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView_select);
		// A ListView inside a popup gets no layout pass under Robolectric, so populateItems
		// creates its child views before getChildAt(2) can return the third row.
		shadowOf(list).populateItems();
		list.getChildAt(2).performClick();
		settle();
		// Index 2 is the third entry, whose text ends in 3.
		assertEquals("NBA精彩赛事3", text(menu, R.id.name));
	}
}
