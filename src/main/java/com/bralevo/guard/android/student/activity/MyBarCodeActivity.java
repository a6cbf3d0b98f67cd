/*
 * Builds a QR code that describes a pickup delegation for a student and lets the user share a
 * screenshot of it through WeChat. onCreate reads the student and class from the Intent and the
 * parent, date and school values from the "names" preferences. It then starts getDetaillnfo before
 * initView fills the header text. When the detail response has code "0" and a data object, its
 * fields, teacher values from the "class_names" preferences and date_show are joined into
 * multi-line text, and createQRImage draws that text into iv_mycode. The share button captures the
 * screen, so the QR code is in the shared image only after that response has drawn it.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ScreenShot;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.Hashtable;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

/**
 * 
 * 委托界面我的微信二维码
 *
 */
public class MyBarCodeActivity extends UIFragmentActivity {
	private String url;
	private long date;
	private IWXAPI wxApi;
	/**
	 * Pixel size of both the encoded matrix and the bitmap, giving a pixel array of 150*150 =
	 * 22500 entries.
	 */
	private int QR_WIDTH = 150, QR_HEIGHT = 150;
	private SharedPreferences sh = null; 
	private String studentID = null;
	private String className = null;
	private String classID = null;
	private String schoolname = null;
	private String name = null; 
	private String date_show = null;
	private String parentid = null;
	private String times = null;
	/**
	 * Filled from the detail response; of these, only nickName, sex, schoolName and identity go
	 * into the QR text.
	 */
	private String address_barcode = ""; 
	private String avatar_barcode = "";
	private String identity_barcode = "";
	private String nickName_barcode = "";
	private String parentPhone_barcode = "";
	private String tel_barcode = "";
	private String phone_barcode = "";
	private String schoolName_barcode = "";
	private String schoolID_barcode = "";
	private String sex_barcode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_mycode);
		Intent intent = getIntent();
		studentID = intent.getStringExtra("studentId");
		classID = intent.getStringExtra("classId");
		className = intent.getStringExtra("className");
		sh = getSharedPreferences("names", MODE_PRIVATE);
		parentid = sh.getString("parentId", "");
		name = sh.getString("studentName", "");
		// date is only logged; the visible date comes from date_show and times.
		date = sh.getLong("date", 0);
		date_show = sh.getString("date_show", "");
		times = sh.getString("times", "");
		schoolname = sh.getString("schoolName", "");
		Log.d("MyBarCodeActivity", "二维码上方信息---------------------date是：" + date);    
		Log.d("MyBarCodeActivity", "二维码上方信息---------------------time是：" + times);
		// The request is asynchronous, so initView runs before any QR image exists; createQRImage
		// looks up iv_mycode itself when the response arrives.
		getDetaillnfo();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		initView();
	}
	/**
	 * 传过来的是studentId
	 *  获取学生详细信息
	 */
	private void getDetaillnfo() {
		RequestParams params = new RequestParams();
		System.out.println("studentID="+studentID);
		// Requires the "studentId" extra: trim() on a missing value throws NullPointerException
		// before any request is sent.
		params.put("studentID", studentID.trim());
		HttpUtil.startHttp(MyApplication.getInstance(), "http://203.0.113.10:8080/weishi/action//parent/BabyDetail", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				System.out.println("从服务器获取的学生详细信息------------------=="+obj);
				String code = obj.optString("code");
				String message = obj.optString("msg");
				JSONObject data = obj.optJSONObject("data");
				if (code.equals("0")) {
					if(data!=null){
					address_barcode = data.optString("address");
					avatar_barcode = data.optString("avatar");
					identity_barcode = data.optString("identity");
					nickName_barcode = data.optString("nickName");
					parentPhone_barcode = data.optString("parentPhone");
					tel_barcode = data.optString("tel");
					phone_barcode = data.optString("phone");
					schoolName_barcode = data.optString("schoolName");
					schoolID_barcode = data.optString("schoolID");
					// Only "1" maps to male; any other value, including an absent key, maps to
					// female.
					sex_barcode = data.optString("sex").equals("1")? "男": "女";
					// This local sh hides the field and reads a separate preferences file; missing
					// teacher keys become empty strings in the QR text.
					SharedPreferences sh = getSharedPreferences("class_names", MODE_PRIVATE);
					String teacher_phone = sh.getString("teacher_phone", "");
					String teacher_name = sh.getString("teacher_name", "");
					
					// Each line has the form "label：value\n"; className comes from the Intent and
					// date_show from preferences, and times is left out, unlike the on-screen
					// header.
					String url_1 = "宝贝姓名："+nickName_barcode+"\n"+
									"性别："+sex_barcode+"\n"+
								"学校名称："+schoolName_barcode+"\n"+
									"班级："+className+"\n"+
								"班主任："+teacher_name+"\n"+
				"班主任联系方式："+teacher_phone+"\n"+
								"委托人："+identity_barcode+"\n"+
				"委托接送的时间："+date_show+"\n";
					
					Log.d("MyBarCodeActivity", "二维码的内容---------------------是：" + url_1);
					Log.d("MyBarCodeActivity", "二维码的内容---------------------是：" + url_1);
					Log.d("MyBarCodeActivity", "二维码的内容---------------------是：" + url_1);
					createQRImage(url_1);
					}
				} else {
					// A non-zero code shows the server's msg. A zero code without a data object,
					// and onFail, leave the image empty.
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {
				
			}
		});
		
	}
	private void initView() {
		Button bt_wx =(Button)findViewById(R.id.bt_wx);
		bt_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares a capture of this activity rather than the QR bitmap alone, so the header
				// text is in the shared image too.
				Bitmap bitmap = ScreenShot.takeScreenShot(MyBarCodeActivity.this);
				wechatShare(0, bitmap);
			}
		});
		TextView title = (TextView)findViewById(R.id.title_textView);
		title.setText("微信委托");
		TextView time = (TextView)findViewById(R.id.tv_time);
		time.setText(date_show + " " + times);
		TextView babyName = (TextView)findViewById(R.id.tv_babyName);
		babyName.setText(name);
		TextView school = (TextView)findViewById(R.id.tv_school);
		school.setText(schoolname);
		TextView className = (TextView)findViewById(R.id.tv_className);
		className.setText(this.className);
		
	}

	private void wechatShare(int flag, Bitmap bitmap) {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			Bitmap thumbBmp = Util.zoomBitmap(bitmap, 320, 480);
			WXImageObject imgObj = new WXImageObject(thumbBmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// The media object and the thumbnail both come from the same scaled bitmap.
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true, 100);
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// transaction用于唯一标识一个请求(可自定义)
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// 0 sends to a chat and any other flag to the timeline; this screen passes only 0.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession // 发送到聊天界面
					: SendMessageToWX.Req.WXSceneTimeline; // 发送到朋友圈
			wxApi.sendReq(req);
		}

	}
	/**
	 * 
	 * 生成二维码
	 */
	public void createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				// Null or empty text is ignored, leaving the image view unchanged.
				return;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets the Chinese labels encode correctly.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
			BitMatrix matrix = new QRCodeWriter().encode(
					url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// Row-major fill: the module at x=3, y=2 lands at index 2*150+3 = 303; set
					// modules become black and the rest white.
					if (matrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			ImageView imageView = (ImageView)findViewById(R.id.iv_mycode);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// Only WriterException is caught; the trace is printed and the image is left as it
			// was.
			e.printStackTrace();
		}
	}
	public void back(View v){
		finish();
	}

}
