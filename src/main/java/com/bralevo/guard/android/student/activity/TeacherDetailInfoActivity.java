/*
 * Shows one teacher's profile fetched from the server. onCreate reads teacherID and schoolID from
 * the launching Intent, binds views in initView, and then initData posts both ids to
 * shareTeacherDetail. The response callback fills name, phone, job and class, showing a no-data
 * label for any that are empty. The school name fills both the school and address views, and both
 * are blanked when it is missing. Tapping the pic_1 row or the back button closes the screen.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ImageTools;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 老师查看详情
 */
public class TeacherDetailInfoActivity extends UIFragmentActivity implements
		View.OnClickListener
{
	// 定义返回老师页面的请求码
	private static final int REQUESTCODE_TEACEHER = 0;
	private TextView biaoti;
	private LinearLayout l1;
	// 老师姓名
	private TextView techer_name;
	// 老师头像
	private CircleImageView head;
	private TextView teacher_address;
	private TextView teacher_tel;
	private TextView shcool_name;
	private TextView class_name;
	private TextView teacher_job;
	private TextView teach_content;

	private String teacherID = null;
	private String schoolID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teacher_detail_info);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		// Both ids come from the caller's Intent and are used only as request parameters.
		teacherID = intent.getStringExtra("teacherID");
		schoolID = intent.getStringExtra("schoolID");
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{
		biaoti = (TextView) findViewById(R.id.title_textView);
		biaoti.setText("详细资料");
		l1 = (LinearLayout) findViewById(R.id.pic_1);
		l1.setOnClickListener(this);
		// 老师姓名
		techer_name = (TextView) findViewById(R.id.name);
		// 老师头像
		head = (CircleImageView) findViewById(R.id.head);
		// 老师地址
		teacher_address = (TextView) findViewById(R.id.address_class);
		teacher_tel = (TextView) findViewById(R.id.teacher_tel);
		// 老师所属的幼儿园名称
		shcool_name = (TextView) findViewById(R.id.teacher_school);
		// 老师所属班级名称
		class_name = (TextView) findViewById(R.id.teacher_class);
		// 老师所属班级的职务
		teacher_job = (TextView) findViewById(R.id.teacher_job);
		teach_content = (TextView) findViewById(R.id.teacher_content);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		getTeacherziliao();
	}

	// 请求分享老师详细资料的地址
	private void getTeacherziliao()
	{
		RequestParams params = new RequestParams();
		params.put("teacherID", teacherID);
		params.put("schoolID", schoolID);
		HttpUtil.startHttp(this,
				"http://203.0.113.10:8080/weishi/action/teacher/shareTeacherDetail",
				params, new HttpUtil.HttpCallBack()
				{
					@Override
					public void onOk(JSONObject obj)
					{
						// Views are filled only when code is "0" and data is an object; -999 opens
						// LoginActivity, any other code shows msg, and a failed request leaves the
						// views as laid out.
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONObject data = obj.optJSONObject("data");
						if (code.equals("0"))
						{
							if (data != null)
							{
								// 名字
								String name = data.optString("name");
								// 辅导员头像
								String avatar = data
										.optString("avatar");
								// 所在班级
								String className = data
										.optString("className");
								// 辅导员职务
								String jobStr = data
										.optString("jobStr");
								// 辅导员电话
								String phone = data
										.optString("phone");
								// 所在学校
								String schoolName = data
										.optString("schoolName");
								// avatar is a path relative to the server's weishi root and is
								// appended to it; when it is empty no image is requested and head
								// keeps its layout image.
								if (!StringUtils.isEmpty(avatar))
								{
									// 需要先拿到 ImageLoader的实例
									ImageTools.getImageLoader();
									// 调用ImageLoader的displayImage方法
									// 1.请求路径。
									// 2.imageview控件的对象

									ImageLoader
											.getInstance()
											.displayImage(
													"http://203.0.113.10:8080/weishi/"
															+ avatar,
													head);

								}
								// 是否包含数据
								if (!StringUtils.isEmpty(name))
								{
									// Each text field falls back to the no-data label when
									// StringUtils.isEmpty reports it empty; optString returns an
									// empty string for a missing key, so absent keys end up here
									// too.
									techer_name.setText(name);
								} else
								{
									techer_name.setText("暂无数据");
								}
								if (!StringUtils.isEmpty(phone))
								{
									teacher_tel.setText(phone);
								} else
								{
									teacher_tel.setText("暂无数据");
								}
								if (!StringUtils.isEmpty(jobStr))
								{
									teacher_job.setText(jobStr);
								} else
								{
									teacher_job.setText("暂无数据");
								}
								// 是否包含数据
								if (!StringUtils.isEmpty(className))
								{
									class_name.setText(className);
								} else
								{
									class_name.setText("暂无数据");
								}
								// Unlike the other fields, a missing school name blanks both views
								// instead of showing the no-data label, and address_class is
								// filled from the school name as well.
								if (!StringUtils.isEmpty(schoolName))
								{
									shcool_name.setText(schoolName);
									teacher_address.setText(schoolName);
								} else
								{
									shcool_name.setText("");
									teacher_address.setText("");
								}
							}
						} else if (code.equals("-999"))
						{
							Intent intent = new Intent(TeacherDetailInfoActivity.this
									.getApplicationContext(),
									LoginActivity.class);
							startActivity(intent);
						} else
						{
							Toast.makeText(TeacherDetailInfoActivity.this
									.getApplicationContext(), message,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
					}
				});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The pic_1 row works as a second back control and only finishes the activity.
			case R.id.pic_1:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 返回事件
	 * @param v
	 */
	public void back(View v)
	{
		finish();
	}
}
