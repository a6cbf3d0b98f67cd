/*
 * Shows one student's profile and lets the user edit it. getDetaillnfo fetches the details by
 * studentID and fills the views. Nickname and relationship edits come back through
 * onActivityResult. An avatar change runs as a chain: the picture is picked or taken, cropped to
 * 300x300 and saved to a file whose path goes into urlpath. The file is uploaded on a worker
 * thread into resultStr. The handler then parses that reply, stores the returned URL in resultUrl
 * and posts it to the update endpoint. On leaving, the new avatar URL, phone and name are handed
 * back to the caller as the result.
 */
package com.bralevo.guard.android.student.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.ui.SelectPicPopupWindow;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.FileUtils;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.NetUtil;
import com.bralevo.guard.android.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝信息
 */
public class StudentDetailInfoActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private LinearLayout ll_nickname;
	private LinearLayout ll_head;
	private LinearLayout ll_phone;
	private LinearLayout ll_historyCheck;
	private LinearLayout ll_relationship;
	private LinearLayout  ll_device;

	/**
	 * Shows the "tel" field of the detail reply.
	 */
	private TextView ll_famliyphone;
	
	/**
	 * Shows the "identity" field, and later any relationship text returned by the relationship or
	 * type screens.
	 */
	private TextView ll_parent;
	private TextView ll_mytel;
	private TextView  tv_nickname;
	private TextView tv_phone;

	/**
	 * Built anew on each head-row click and dismissed by itemsOnClick before it acts on the
	 * choice.
	 */
	private SelectPicPopupWindow menuWindow;

	// 从相册选择或者拍照的标志
	private static final int REQUESTCODE_PICK = 0;
	/**
	 * Request codes 0 to 9 must stay distinct, because onActivityResult tells results apart only
	 * by requestCode.
	 */
	private static final int REQUESTCODE_TAKE = 1;
	// 人物头像
	private CircleImageView avatarImg;

	/**
	 * Taken from the launching intent and trimmed before every request, so it must be non-null.
	 */
	private String studentID;
	private Context context;

	/**
	 * The camera writes here, and the REQUESTCODE_TAKE branch reads the same path back, so both
	 * sides must use this one constant.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	private static final int REQUESTCODE_CUTTING = 2;
	/**
	 * Shown in setPicToView before the upload thread starts and dismissed when the handler gets
	 * message 0, so it must exist before that message arrives.
	 */
	private static ProgressDialog pd;
	private static final int REQUESTCODE_NAME = 3;
	private static final int REQUESTCODE_TEL = 4;
	private static final int REQUESTCODE_ADDRESS = 5;
	private static final int REQUESTCODE_CLASS = 6;
	private static final int REQUESTCODE_RELATIONSHIP = 7;
	private static final int REQUESTCODE_HISTORY = 8;
	private static final int REQUESTCODE_TYPE = 9;

	private TextView biaoti;

	/**
	 * The "names" preferences file; the avatar URL is stored there under "studentAvatar" after the
	 * server accepts the update.
	 */
	private SharedPreferences sfPreferences;

	private String type;
	
	
	/**
	 * This activity itself, used as the Context for toasts posted from the upload thread and for
	 * the popup.
	 */
	private StudentDetailInfoActivity mContext;
	private String data;
	
	/**
	 * Raw body of the latest upload reply. It is reset to empty at the start of each upload, so a
	 * failed upload leaves "", and parsing "" throws JSONException, which shows the "upload
	 * failed" toast.
	 */
	private String resultStr = "";
	/**
	 * Set from the "data" field of a successful upload reply; sent as the new avatarUrl and
	 * returned to the caller by returnTobefore.
	 */
	private String resultUrl = "";
	/**
	 * Passed through HttpUtil.serverUrl before a connection is opened; if empty, the upload only
	 * shows a toast and never sends message 0.
	 */
	private String imgUrl = "http://203.0.113.10:8080/weishi/action/public/uploadPic/";

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissed first, so the popup closes whichever button was pressed.
			menuWindow.dismiss();

			switch (v.getId()) {
			case R.id.takePhotoBtn:
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to this file, so the result
				// is read from the file rather than from the returned intent.
				intentFromCapture.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME)));
				startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}
	};
	
	
	// 上传头像图片到服务器
	Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a background thread, so every toast goes through runOnUiThread.
			if (TextUtils.isEmpty(imgUrl)) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} else {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, File> files = new HashMap<String, File>();
				resultStr = "";// 不再解析上一次上传的返回
				try {
					URL url = new URL(HttpUtil.serverUrl(imgUrl));
					Map<String, String> textParams = new HashMap<String, String>();
					Map<String, File> fileparams = new HashMap<String, File>();
					// urlpath is set by setPicToView before this thread starts.
					File file = new File(urlpath);
					fileparams.put("image", file);

					// 创建一个URL连接 
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// A connect timeout of 5000 ms ends in the catch block, which leaves resultStr
					// empty.
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);// 允许对外传送数据
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("ser-Agent", "Fiddler");
					// 设置contentType
					conn.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=--my_boundary--");
					// The multipart body is written in order: text parts (none here), then the
					// file part named "image", then the closing boundary.
					OutputStream os = conn.getOutputStream();
					DataOutputStream ds = new DataOutputStream(os);
					NetUtil.writeStringParams(textParams, ds);
					NetUtil.writeFileParams(fileparams, ds);
					NetUtil.paramsEnd(ds);
					// 对文件流操作完,要记得及时关闭
					os.close();

					// 服务器返回的响应码 
					int code = conn.getResponseCode();
					System.out.println("code=="+code);
					// Only a 200 reply body is read into resultStr; any other code shows a toast
					// and leaves it empty.
					if (code == 200) { // 200 表示请求成功
						InputStream is = conn.getInputStream();
						resultStr = NetUtil.readString(is);
						Log.d("上传头像", "头像上传成功！！！！！！！！！！！！！！！！！resultStr是==" + resultStr);
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mContext, "请求URL失败！", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}

				} catch (Exception e) {
					Log.d("上传头像", "头像上传过程中发生异常------------");
					e.printStackTrace();
				}
				// Sent after every outcome, success, bad code or exception, so the progress dialog
				// is always dismissed.
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper and
	 * can touch views and the dialog.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Dismissed before parsing, so the dialog closes even when the reply is unusable.
				pd.dismiss();
				
				JSONObject obj = null;
				try {
					// An empty or non-JSON resultStr throws here and falls through to the failure
					// toast below.
					obj = new JSONObject(resultStr);
					final String code = obj.optString("code");
					final String message = obj.optString("msg");
					final String data = obj.optString("data");
				
					StudentDetailInfoActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Code "0" means success, "-999" sends the user to the login screen,
							// and any other code shows the server's message.
							if (code.equals("0")) {
								resultUrl = data;
								changeHead();
							}
							else if (code.equals("-999")) {
								Intent intent = new Intent(StudentDetailInfoActivity.this,
										LoginActivity.class); 
								startActivity(intent);
							}else {
								ToastUtil.MyToast(StudentDetailInfoActivity.this, message);
							}
							
						}
						
						// Posts studentID, key "avatarUrl" and value resultUrl to the update
						// endpoint. Only when the server answers code "0" is the URL saved
						// locally.
						private void changeHead() {
							RequestParams params = new RequestParams();
							params.put("studentID", studentID.trim());
							params.put("key", "avatarUrl");
							params.put("value", resultUrl);
							
							HttpUtil.startHttp(StudentDetailInfoActivity.this,
									"http://203.0.113.10:8080/weishi/action//parent/updateBaby", params,
									new HttpUtil.HttpCallBack() {
										@Override
										public void onOk(JSONObject obj) {
											final String code = obj.optString("code");
											final String message = obj.optString("msg");
											
											JSONObject data = obj.optJSONObject("data");
											StudentDetailInfoActivity.this
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (code.equals("0")) {
																SharedPreferences.Editor editor = sfPreferences.edit();
																editor.putString("studentAvatar", resultUrl);
																editor.commit();
																ToastUtil.MyToast(
																		StudentDetailInfoActivity.this,
																		"头像上传成功");
															} 
															else if (code.equals("-999")) {
																Log.d("上传头像", "handler中 updateBaby返回code-999.------------");
																Intent intent = new Intent(
																		StudentDetailInfoActivity.this,
																		LoginActivity.class);
																startActivity(intent);
															}else {
																Log.d("上传头像", "handler中 updateBaby返回code异常------------");
																ToastUtil.MyToast(
																		StudentDetailInfoActivity.this,
																		message);
															}
														}
													});

										}

										@Override
										public void onFail() {
											
										}
									});
						
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.MyToast(StudentDetailInfoActivity.this, "头像上传失败");
				}
			}
			
			// Returning false lets the Handler's own handleMessage run too; that method does
			// nothing by default.
			return false;
		}
	});

	/**
	 * File path of the saved cropped avatar, read by uploadImageRunnable.
	 */
	private String urlpath;

	private SharedPreferences sharedPreferences = null;
	private String address = null;
	private String avatar = null;
	private String identity = null;
	private String nickName = null;
	private String parentPhone = null;
	private String phone = null;
	private String schoolID = null;
	private String schoolName = null;
	private String sex = null;
	private String tel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_detail);
		// Registers the activity with the app-wide activity manager.
		AppManager.getAppManager().addActivity(this);
		Intent detail = getIntent();
		studentID = detail.getStringExtra("studentID");
		type = detail.getStringExtra("type");

		sfPreferences = getSharedPreferences("names", MODE_PRIVATE);
		this.mContext = this;
		// initView must come before setView, because the detail callback writes into the views
		// that initView looks up.
		initView();
		setView();
	}

	public void setView() {
		getDetaillnfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 控件实例化
	 */
	private void initView() {
		biaoti = (TextView) findViewById(R.id.title_textView);
		biaoti.setText("宝贝信息");
		ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_historyCheck = (LinearLayout) findViewById(R.id.ll_historyCheck);
		ll_relationship = (LinearLayout) findViewById(R.id.ll_relationship);
		ll_device = (LinearLayout) findViewById(R.id.ll_device);

		ll_sex = (TextView) findViewById(R.id.sex_1);
		ll_address = (TextView) findViewById(R.id.address_2);
		ll_famliyphone = (TextView) findViewById(R.id.jt_phone);
		ll_xuehao = (TextView) findViewById(R.id.xuehao_2);
		ll_school = (TextView) findViewById(R.id.shcool_2);
		ll_class = (TextView) findViewById(R.id.class_2);
		ll_teacher = (TextView) findViewById(R.id.teacher_2);
		ll_parent = (TextView) findViewById(R.id.paert_id);
		ll_mytel = (TextView) findViewById(R.id.tv_phone);
		

		avatarImg = (CircleImageView) findViewById(R.id.head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phone = (TextView) findViewById(R.id.d_4);
		
		ll_nickname.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_historyCheck.setOnClickListener(this);
		ll_relationship.setOnClickListener(this);
		ll_device.setOnClickListener(this);
		avatarImg.setOnClickListener(this);
		ll_head.setOnClickListener(this);
	}

	/**
	 * Both exit paths call returnTobefore before finish, so the result is set before the activity
	 * closes.
	 */
	public void back(View v) {
		returnTobefore();
		finish();
	}

	@Override
	public void onBackPressed() {
		returnTobefore();
		finish();
	}

	/**
	 * 返回上一界面，带回宝贝的头像、号码和姓名
	 */
	private void returnTobefore() {
		// An extra is added only when its value is non-empty, and the result is always RESULT_OK.
		// For example, with no avatar change the caller gets no "studentAvatar" key.
		Intent mIntent = new Intent();
		if (!TextUtils.isEmpty(resultUrl)) {
			mIntent.putExtra("studentAvatar", resultUrl);
		}
		
		String studentPhoneNum = tv_phone.getText().toString().trim();
		if (!TextUtils.isEmpty(studentPhoneNum)) {
			mIntent.putExtra("studentPhoneNum", studentPhoneNum);
		}
		
		String studentName = tv_nickname.getText().toString().trim();
		if (!TextUtils.isEmpty(studentName)) {
			mIntent.putExtra("studentName", studentName);
		}
		
		// 设置结果，并进行传送
		setResult(RESULT_OK, mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nickname:
			Intent intent0 = new Intent(this, ChangeNicknameActivity.class);
			intent0.putExtra("studentID", studentID);
			startActivityForResult(intent0, REQUESTCODE_NAME);
			break;

		case R.id.ll_head:
			// The popup is anchored to the bottom centre of the student_detail root view.
			menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.student_detail),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.ll_relationship:
			Intent intent00 = new Intent(this, RelationWithStudentActivity.class);
			intent00.putExtra("studentID", studentID);
			startActivityForResult(intent00, REQUESTCODE_RELATIONSHIP);
			break;
		case R.id.ll_phone:
			Intent intent2 = new Intent(this, ChangePhoneActivity.class);
			
			startActivity(intent2);
		
			break;
		case R.id.ll_historyCheck:
			Intent historyCheck = new Intent(this, AttendanceHistoryActivity.class);
			historyCheck.putExtra("studentID", studentID);
			startActivityForResult(historyCheck, REQUESTCODE_HISTORY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches run on requestCode alone, whatever the resultCode. Gallery cancel gives null
		// data, and the NullPointerException is caught.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {
				// 启动裁剪
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();/* 用户点击了取消 */
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// Reads the file the camera wrote to through EXTRA_OUTPUT.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// data is null when cropping is cancelled, and then no upload starts.
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			if (data != null) {
				// 非空，保存图片
				setPicToView(data);
			}
			break;
		case REQUESTCODE_NAME:
			if (data != null) {
				// The nickname screen returns the new name in the "nicheng" extra.
				String name = data.getStringExtra("nicheng");
				System.out.println(name);
				tv_nickname.setText(name);
			}

			break;
		case REQUESTCODE_RELATIONSHIP:
			if (data != null) {
				String relationship = data.getStringExtra("type");
				ll_parent.setText(relationship);
			}

			break;
		// Handled the same way as the relationship result, through the "type" extra.
		case REQUESTCODE_TYPE:
			if (data != null) {
				String relationship = data.getStringExtra("type");
				ll_parent.setText(relationship);
			}

			break;
		default:

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop at 300x300. With return-data true the bitmap comes back in the
		// "data" extra, where setPicToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 */
	private void setPicToView(Intent picdata) {
		// Order matters here: the bitmap is saved and urlpath set, then the dialog is shown, then
		// the thread starts, so the upload reads a ready file and the handler has a dialog to
		// dismiss.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data"); //读取图片数据
			Drawable drawable = new BitmapDrawable(null, photo);  
			
			// The preview is shown from the bitmap at once, before the server confirms anything.
			urlpath = FileUtils.saveFile(mContext, "temphead.jpg", photo);//保存图片,将Bitmap对象保存为文件，调用saveFile()方法
			avatarImg.setImageDrawable(drawable);
			
			pd = ProgressDialog.show(mContext, null, "正在上传图片，请稍候...");
			new Thread(uploadImageRunnable).start();//建立新线程上传图片
		}
	}

	private TextView ll_sex;
	private TextView ll_address;
	private TextView ll_xuehao;
	private TextView ll_school;
	private TextView ll_class;
	private TextView ll_teacher;

	/**
	 * Posts the trimmed studentID to the detail endpoint. On code "0" it stores schoolName and
	 * schoolID in "names", then fills each view from the "data" object.
	 */
	private void getDetaillnfo() {
		RequestParams params = new RequestParams();
		System.out.println("studentID="+studentID);
		params.put("studentID", studentID.trim());
		// Uses the application context for the request, while the callback still writes to this
		// activity's views.
		HttpUtil.startHttp(MyApplication.getInstance(),
				"http://203.0.113.10:8080/weishi/action//parent/BabyDetail", params, new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						final String code = obj.optString("code");
						final String message = obj.optString("msg");
						JSONObject data = obj.optJSONObject("data");
						if (code.equals("0")) {
							// optString gives an empty string for a missing key, so a missing
							// field shows as empty text.
							String address = data.optString("address");
							String avatar = data.optString("avatar");
							System.out.println("avatar==="+avatar);
							final String identity = data.optString("identity");
							final String nickName = data.optString("nickName");
							final String parentPhone = data
									.optString("parentPhone");
							final String tel = data.optString("tel");
							String phone = data.optString("phone");
							final String schoolName = data
									.optString("schoolName");
							final String schoolID = data.optString("schoolID");
							System.out.println("schoolID=="+schoolID);
							final String sex = data.optString("sex");
							SharedPreferences sp = getSharedPreferences(
									"names", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("schoolName", schoolName);
							editor.putString("schoolID", schoolID);
							editor.commit();

							if (data != null) {
								if (address != null) {
									ll_address.setText(address);
								} else {
									ll_address.setText("");
								}
								if (avatar != null) {
									System.out.println("avatar"+avatar);
									// The avatar value is treated as a path relative to the server
									// base and appended to it.
									avatarImg.setImageUrl("http://203.0.113.10:8080/weishi/"
											+ avatar);

								} else {
									avatarImg
											.setImageResource(R.drawable.baby_five);
								}
								if (identity != null) {
									ll_parent.setText(identity);
								} else {
									ll_parent.setText("");
								}
								if (nickName != null) {
									tv_nickname.setText(nickName);
								} else {
									tv_nickname.setText("");
								}
								if (tel != null) {
									ll_famliyphone.setText(tel);
								} else {
									ll_famliyphone.setText("");
								}
								if (parentPhone != null) {
									ll_mytel.setText(parentPhone);
								} else {
									ll_mytel.setText("");
								}
								if (schoolName != null) {
									ll_school.setText(schoolName);
								} else {
									ll_school.setText("");
								}
								if (phone != null) {
									tv_phone.setText(phone);
								} else {
									tv_phone.setText("");
								}
								if (sex != null) {
									// "1" shows male and "0" shows female; any other value leaves
									// the text as it was.
									if (sex.equals("1")) {
										ll_sex.setText("男");
									} if (sex.equals("0")) {
										ll_sex.setText("女");
									}
								} else {
									ll_sex.setText("");
								}

							}

						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									StudentDetailInfoActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), message,
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail() {

					}
				});

	}

	
	/**
	 * 上传头像到服务器
	 * 更换头像
	 */
	private void changeHead() {
		System.out.println("6666666666666");
		// Sends the same avatarUrl update as the handler's nested changeHead, but only shows
		// toasts and does not store the URL in preferences.
		RequestParams params = new RequestParams();
		params.put("studentID", studentID.trim());
		params.put("key", "avatarUrl");
		params.put("value", resultUrl);
		
		HttpUtil.startHttp(StudentDetailInfoActivity.this,
				"http://203.0.113.10:8080/weishi/action//parent/updateBaby", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						final String code = obj.optString("code");
						final String message = obj.optString("msg");
						System.out.println("msg==="+message);
						JSONObject data = obj.optJSONObject("data");
						StudentDetailInfoActivity.this
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (code.equals("0")) {
											
											ToastUtil.MyToast(
													StudentDetailInfoActivity.this,
													"头像上传成功");
										} else {
											ToastUtil.MyToast(
													StudentDetailInfoActivity.this,
													message);
										}
									}
								});

					}

					@Override
					public void onFail() {
						// Shows the failure toast when the request itself fails.
						ToastUtil.MyToast(StudentDetailInfoActivity.this,
								"头像上传失败");
						System.out.println("数据解析失败");
					}
				});
	
	}

}
