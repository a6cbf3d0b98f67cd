/*
 * Shows a student's QR code for others to scan, together with the student's name and avatar.
 * onCreate reads studentID, name and headUrl from the intent and passes the student id to
 * createQRImage as the QR payload. initView then fills the text views and loads the avatar with
 * ImageLoader when a head path is given. The QR bitmap is drawn into iv_saosao directly from
 * ZXing's bit matrix, with no later scaling.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class Stduent_erweima_Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView fanhui;

	/**
	 * Encoded size in pixels; the matrix, the pixel array and the bitmap all use these values, so
	 * changing them resizes all three together.
	 */
	private int QR_WIDTH = 100;
	private int QR_HEIGHT = 100;

	private SharedPreferences sh = null;

	private String studentID = null;

	private String name = null;

	private String organizationId = null;

	private String schoolId = null;

	private String id = null;

	private ImageView headImageView;
	private String touxiang;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.stdent_erweima);
		Intent intent = getIntent();
		studentID = intent.getStringExtra("studentID");
		name = intent.getStringExtra("name");
		// The QR payload is the raw student id rather than a link.
		url = studentID;
		touxiang = intent.getStringExtra("headUrl");
		createQRImage(url);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textView)).setText("宝贝的二维码 ");
		TextView name_1 = (TextView) findViewById(R.id.textView1);
		TextView name_3 = (TextView) findViewById(R.id.textView3);
		headImageView = (ImageView) findViewById(R.id.imageView1);
		name_1.setText(name);
		name_3.setText("扫描此二维码来关注" + name);
		// A null or empty headUrl leaves the layout's default image; otherwise the path is
		// appended to the server base address.
		if (!TextUtils.isEmpty(touxiang)) {
			ImageLoader.getInstance().displayImage(
					"http://203.0.113.10:8080/weishi/" + touxiang,
					headImageView);
		}
	}

	public void createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// Flattens row by row with index = y * QR_WIDTH + x; for example x=3, y=2 at width 100
			// gives 203. Set modules become black and all others white.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH because each row in pixels is exactly one bitmap row
			// wide.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			ImageView saosao = (ImageView) findViewById(R.id.iv_saosao);
			saosao.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Reads the clicked view's id without acting on it, so clicks routed here change nothing.
		v.getId();
	}
}
