/*
 * Drives the Me tab of HomeActivity and the screens it opens: child details, nickname and relation
 * editing, avatar upload, the child's QR code and feedback. meTab logs parent 1 in, writes child
 * 101's id, name, phone, avatar path and school id into "names" before HomeActivity is taken from
 * the login screen, then switches to the tab. Screens that finish with a result are handed back to
 * their opener through returnTo. The stub server's lists and files confirm what was stored, and
 * native graphics mode lets the tests compare real pixels and decode QR images.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.ChangeNicknameActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.RelationWithStudentActivity;
import com.bralevo.guard.android.student.activity.Stduent_erweima_Activity;
import com.bralevo.guard.android.student.activity.StudentDetailInfoActivity;
import com.bralevo.guard.android.student.activity.UserFeedbackActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTestCase {

	/** Logs parent 1 in with child 101 chosen and opens the Me tab. */
	private Activity meTab() {
		Activity login = login("13800000001", "123456");
		// Written before HomeActivity is taken from the login screen, so the tab reads child 101.
		login.getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("studentId", "101").putString("studentName", "张小明")
				.putString("studentPhone", "13700000101").putString("studentAvatar", "img/s101.png")
				.putString("schoolID", "1").commit();
		Activity home = next(login, HomeActivity.class);
		click(home, R.id.tab_me);
		settle();
		return home;
	}

	private StudentDetailInfoActivity detail(Activity home) {
		click(home, R.id.head);
		return next(home, StudentDetailInfoActivity.class);
	}

	/** Hands the result the screen finished with back to the screen that opened it. */
	private static void returnTo(Activity to, Activity from) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	private JsonObject binding101() {
		// Takes the first binding in the server data as child 101's; the nickname check relies on
		// that order.
		return server.list("bindings").get(0).getAsJsonObject();
	}

	@Test
	public void meTabShowsChosenChild() {
		Activity home = meTab();
		assertEquals("张小明", text(home, R.id.name_1));
		assertEquals("13700000101", text(home, R.id.phone_2));
		assertEquals("明明", text(detail(home), R.id.tv_nickname));

		// another child chosen on another screen: back here, its texts and its picture show
		ListView children = (ListView) Robolectric.buildActivity(BabyList_Choes.class).setup().get().findViewById(R.id.list1);
		settle();
		children.performItemClick(null, 1, 1);
		// Pausing and resuming home stands in for coming back to it after a child was chosen on
		// the other screen.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		settle();
		assertEquals("张小红", text(home, R.id.name_1));
		// Compares only the centre pixel of the stored picture and of the head image, so a scaled
		// copy still matches.
		assertEquals(centre(BitmapFactory.decodeStream(getClass().getResourceAsStream("/img/s102.png"))),
				centre(((BitmapDrawable) ((ImageView) home.findViewById(R.id.head)).getDrawable()).getBitmap()));
	}

	private static int centre(Bitmap bitmap) {
		// For a 60 by 60 bitmap this reads pixel (30, 30).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void nicknameAndRelationChangedAndShownAfterReload() {
		Activity home = meTab();
		StudentDetailInfoActivity detail = detail(home);
		click(detail, R.id.ll_nickname);
		ChangeNicknameActivity nick = next(detail, ChangeNicknameActivity.class);
		type(nick, R.id.nickname1, "小明明");
		click(nick, R.id.yes_call);
		settle();
		// Each edit screen's result goes back before the next step, so the detail screen has the
		// new nickname before the relation changes.
		returnTo(detail, nick);
		click(detail, R.id.ll_relationship);
		RelationWithStudentActivity relation = next(detail, RelationWithStudentActivity.class);
		click(relation, R.id.m2);
		click(relation, R.id.submit);
		settle();
		returnTo(detail, relation);
		assertEquals("妈妈", text(detail, R.id.paert_id));
		detail.onBackPressed();
		returnTo(home, detail);
		assertEquals("小明明", text(home, R.id.name_1));

		// A second detail screen built from the same intent loads again, showing both values were
		// stored and not only displayed.
		StudentDetailInfoActivity again = Robolectric.buildActivity(StudentDetailInfoActivity.class,
				detail.getIntent()).setup().get();
		settle();
		assertEquals("小明明", text(again, R.id.tv_nickname));
		assertEquals("妈妈", text(again, R.id.paert_id));
	}

	@Test
	public void emptyNicknameGetsServerMessage() {
		StudentDetailInfoActivity detail = detail(meTab());
		click(detail, R.id.ll_nickname);
		ChangeNicknameActivity nick = next(detail, ChangeNicknameActivity.class);
		click(nick, R.id.yes_call);
		settle();
		assertEquals("昵称不能为空", toast());
		// The refused change leaves the stored nickname unchanged.
		assertEquals("明明", binding101().get("nickName").getAsString());
	}

	@Test
	public void newAvatarUploadedAndShown() throws Exception {
		Activity home = meTab();
		StudentDetailInfoActivity detail = detail(home);
		click(detail, R.id.ll_head);
		shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pickPhotoBtn).performClick();
		// The gallery and the crop screen are devices: a picked image file stands in for both.
		Bitmap picked = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// A solid colour, so the centre pixel of the avatar shown later can be checked against it.
		picked.eraseColor(0xFFE04010);
		File file = new File(detail.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with the file's uri; the screen must then start a crop intent for that
		// same uri.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = shadowOf(detail).getNextStartedActivity();
		assertEquals(Uri.fromFile(file), crop.getData());
		byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
		// The crop result carries the decoded bitmap under the "data" extra.
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
		settle();
		assertTrue(ShadowToast.showedToast("头像上传成功"));
		String path = server.find("students", "id", "101").get("avatar").getAsString();
		// The new avatar path lands under public/uploadPic/ and its bytes in the server's file
		// map.
		assertTrue(path.startsWith("public/uploadPic/"));
		assertTrue(server.files.containsKey(path));

		detail.onBackPressed();
		returnTo(home, detail);
		settle();
		int pixel = centre(((BitmapDrawable) ((ImageView) home.findViewById(R.id.head)).getDrawable()).getBitmap());
		// Each channel must differ by less than 12 from 0xE0, 0x40 and 0x10; for red, 0xD8 passes
		// with a gap of 8 and 0xD3 fails with 13.
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0xE0) < 12
				&& Math.abs(Color.green(pixel) - 0x40) < 12 && Math.abs(Color.blue(pixel) - 0x10) < 12);
	}

	@Test
	public void qrCodeDecodesToStudentId() throws Exception {
		Activity home = meTab();
		click(home, R.id.qrcode);
		Activity qr = next(home, Stduent_erweima_Activity.class);
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_saosao)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		// Decoded without hints, the code must carry only the student id "101".
		assertEquals("101", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void feedbackIsSentAndKept() {
		Activity home = meTab();
		click(home, R.id.ll_feed);
		Activity feedback = next(home, UserFeedbackActivity.class);
		type(feedback, R.id.et_feedback, "希望增加请假功能");
		click(feedback, R.id.submit);
		settle();
		assertEquals("感谢您的反馈", toast());
		assertTrue(feedback.isFinishing());
		// The first stored feedback must hold parent id 1 and the typed text.
		JsonObject kept = server.list("feedbacks").get(0).getAsJsonObject();
		assertEquals("1", kept.get("parentId").getAsString());
		assertEquals("希望增加请假功能", kept.get("content").getAsString());
	}
}
