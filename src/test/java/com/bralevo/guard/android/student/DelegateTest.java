/*
 * Drives the delegated pick-up flow under Robolectric with native graphics. Each test starts from
 * a logged-in parent whose chosen child id, name and school sit in the "names" preferences. The
 * delegate helper then walks the date and time picker, the class list and the delegation screen.
 * It always picks the 20th of the shown month, 08:30 and list position 2. The tests compare what
 * the app saved in "names", the intent extras, the QR image it drew, the request recorded by
 * WXAPIFactory and the record the stub server kept.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralevo.guard.android.student.activity.ChooseClass_1Activity;
import com.bralevo.guard.android.student.activity.MyBarCodeActivity;
import com.bralevo.guard.android.student.activity.WeituoActivity;
import com.bralevo.guard.android.student.activity.WeituoChoese;
import com.bralevo.guard.android.student.sortlistview.Contacts_jiesong_Activity;
import com.bralevo.guard.android.student.ui.TimePicker;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DelegateTest extends AppTestCase {
	/**
	 * Preferences file the screens read the chosen child from and write the picked date and time
	 * into; the assertions read it back after each flow.
	 */
	private SharedPreferences names;

	@Before
	public void chooseChild() {
		login();
		// Written before any activity is built, so every screen in the flow finds the child when
		// it starts.
		names = RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE);
		// schoolName as the scenery tab saves it for the chosen child
		names.edit().putString("studentId", "101").putString("studentName", "张小明")
				.putString("schoolName", "阳光小学").commit();
	}

	/** Picks the 20th of the month shown and 08:30, then the child's second class. */
	private WeituoActivity delegate() {
		WeituoChoese choose = Robolectric.buildActivity(WeituoChoese.class).setup().get();
		ArrayList<View> days = new ArrayList<>();
		// Collects every view under the calendar whose text matches "20" and clicks the first hit,
		// so the chosen day is the first cell labelled 20 in the view tree.
		choose.findViewById(R.id.calendar).findViewsWithText(days, "20", View.FIND_VIEWS_WITH_TEXT);
		days.get(0).performClick();
		// The wheels are static fields of TimePicker, so setting them reaches the picker of the
		// activity just built; 8 and 30 give the "08:30" checked later.
		TimePicker.mWheelHour.setValue(8);
		TimePicker.mWheelMinute.setValue(30);
		click(choose, R.id.submit);
		ChooseClass_1Activity classes = next(choose, ChooseClass_1Activity.class);
		ListView lst = classes.findViewById(R.id.classLst);
		// dateTimeAndClassPicked pins the row at position 2 to class id 12 and its name.
		lst.performItemClick(null, 2, 2);
		return next(classes, WeituoActivity.class);
	}

	private MyBarCodeActivity barCode() {
		WeituoActivity weituo = delegate();
		click(weituo, R.id.ll_wx);
		return next(weituo, MyBarCodeActivity.class);
	}

	@Test
	public void dateTimeAndClassPicked() {
		WeituoActivity weituo = delegate();
		Date now = new Date();
		// Worked example: in month 7 of year Y the expected string is "Y-07-20", then "Y年7月20日",
		// then "08:30", matching dateStr, date_show and times joined by spaces.
		assertEquals(new SimpleDateFormat("yyyy-MM-").format(now) + "20 " + new SimpleDateFormat("yyyy年M月").format(now)
				+ "20日 08:30", names.getString("dateStr", null) + " " + names.getString("date_show", null) + " "
				+ names.getString("times", null));
		assertEquals("12 二年级一班", weituo.getIntent().getStringExtra("classId") + " "
				+ weituo.getIntent().getStringExtra("className"));
	}

	@Test
	public void untouchedDateIsToday() {
		WeituoChoese choose = Robolectric.buildActivity(WeituoChoese.class).setup().get();
		assertEquals(new SimpleDateFormat("yyyy-M月").format(new Date()), text(choose, R.id.calendarCenter));
		// Aligns Robolectric's SystemClock with the JVM wall time, so the default day saved on
		// submit can be compared with new Date() below.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock
		click(choose, R.id.submit);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), names.getString("dateStr", null));
	}

	@Test
	public void qrCodeHoldsChildSchoolDateAndTime() throws Exception {
		MyBarCodeActivity code = barCode();
		String date = names.getString("date_show", null);
		assertEquals("张小明 阳光小学 " + date + " 08:30",
				text(code, R.id.tv_babyName) + " " + text(code, R.id.tv_school) + " " + text(code, R.id.tv_time));
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_mycode)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		// PURE_BARCODE tells ZXing the image holds only the code, unrotated, so it reads the
		// modules directly instead of searching for finder patterns.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The encoded text is one field per line; the name line carries the child's nickname
		// rather than studentName, and the last line ends with date_show and a newline.
		assertTrue(text, text.startsWith("宝贝姓名：明明\n"));
		assertTrue(text, text.contains("学校名称：阳光小学\n班级：二年级一班\n"));
		assertTrue(text, text.endsWith("委托人：爸爸\n委托接送的时间：" + date + "\n"));
	}

	@Test
	public void sendingToWeChatHandsItAPicture() {
		// Registers a package named com.tencent.mm with the shadow package manager before the flow
		// runs.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		// sentReqs is static, so it is cleared to keep requests from earlier tests out of index 0.
		WXAPIFactory.sentReqs.clear();
		MyBarCodeActivity code = barCode();
		click(code, R.id.bt_wx);
		WXImageObject image = (WXImageObject) WXAPIFactory.sentReqs.get(0).message.mediaObject;
		Bitmap sent = BitmapFactory.decodeByteArray(image.imageData, 0, image.imageData.length);
		assertEquals("320x480", sent.getWidth() + "x" + sent.getHeight());
	}

	@Test
	public void contactPickedIsDelegated() {
		// The single installed contact becomes row 0 of the contacts screen.
		PhoneContacts.install().add("王叔叔", "13900000006");
		WeituoActivity weituo = delegate();
		click(weituo, R.id.ll_phone);
		Contacts_jiesong_Activity contacts = next(weituo, Contacts_jiesong_Activity.class);
		((ListView) contacts.findViewById(R.id.contacts_lst)).performItemClick(null, 0, 0);
		settle();
		assertEquals("委托成功", toast());
		assertTrue(contacts.isFinishing());
		// Six fields of the first stored delegation, each followed by a space, so the expected
		// string also ends with a space.
		JsonObject d = server.list("delegations").get(0).getAsJsonObject();
		String made = "";
		for (String key : new String[] { "studentID", "classID", "name", "phone", "date", "times" }) {
			made += d.get(key).getAsString() + " ";
		}
		// Worked example: 101 from setup, 12 from row 2, the contact's name and digits, dateStr
		// from the picker, then 08:30.
		assertEquals("101 12 王叔叔 13900000006 " + names.getString("dateStr", null) + " 08:30 ", made);
	}
}
