/*
 * Shows a map screen for the parent's selected child. It loads the child list, fetches that
 * child's last attendance record and puts a marker with an info bubble at the reported
 * coordinates. onCreateView reads the saved child from the "names" preferences, and initView then
 * fetches the child list once per process, sets up the map, starts periodic device location and
 * requests the record. The network callbacks, the device-location listener, the child picker
 * result and onHiddenChanged all share the "names" preferences, the studentID field and the
 * isFirstLocation flag. initBaiMap must run before initLocation, because it creates the location
 * client that initLocation configures and starts.
 */
package com.bralevo.guard.android.student.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BabyList_Choes;
import com.bralevo.guard.android.student.activity.DialogCallActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.LocationDetailActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.bean.BabyDetail;
import com.bralevo.guard.android.student.common.CommonRequestCode;
import com.bralevo.guard.android.student.model.MyCurrentLocation;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.AnimateFirstDisplayListener;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ImageUtils;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the phone text, the avatar and the child chooser. The
 * bubble's address text gets a separate listener in initView2.
 */
public class FragmentHome extends Base2Fragment implements OnClickListener {
	/**
	 * These are static, so every instance shares the last device fix. MyLocationListener
	 * overwrites them on each update.
	 */
	private static double currentLatitude = 0;// 当前纬度
	private static double currentLongitude = 0;// 当前经度
	private RelativeLayout rvChoosekid;
	private LocationClientOption.LocationMode mCurrentMode;// 定义地图模式
	private TextView kaoqing;
	private TextView kaoqing_time;
	private MyApplication myApp;
	private TextView kaoqing_address;
	private CircleImageView touxiang;
	private ImageView map_studyIcon;
	private TextView name1, baby_name, phone;
	private TextView type_2;
	private TextView school_type;
	private TextView school_name;
	private TextView class_type;
	private String school_name1 = null;
	private SharedPreferences sh;
	/**
	 * Holds the id of the child being shown. It is null until read from preferences or chosen, and
	 * initData requests a position only when it is non-null.
	 */
	private String studentID = null, type;
	private String studentName = null;
	private View contentView;// 气泡根View
	private InfoWindow mInfoWindow;
	private String studentID1;
	private String phone2;
	private View view;
	private String tel;
	private String pic_1, createTime, address;
	private HomeActivity main = null;
	private String kaoqing_type, kq_time;
	private String kq_address;
	private ChatAllHistoryFragment chatHistoryFragment;
	/**
	 * Set to the newest instance in onCreateView and not cleared anywhere in this class.
	 */
	public static FragmentHome instance = null;

	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Set when there is no usable server position (no child id, missing coordinates or an error
	 * code) or a new child is picked. The next device fix then stores the current location in the
	 * application and clears the flag.
	 */
	private boolean isFirstLocation = false;
	private SharedPreferences sb;
	private LinkedList<Marker> markerList;
	BitmapDescriptor mCurrentMarker;
	private Marker myMarker = null;
	/**
	 * Follows the map zoom during gestures. mapCenterPoint resets it to 16 whenever the map is
	 * recentred.
	 */
	private float currentZoom = 16;
	private PoiOverlay mPopupOverlay = null;
	private ListView lv_serchStudent;
	private List<BabyDetail> list_1;
	private BDLocation fragment_change = null;
	private List<NearByStudent> listStudent = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("FragmentHome", "onCreateView--------");
		// 保存当前实例
		instance = this;
		// The root is also kept in the view field, because initView, initBaiMap and the
		// findViewById calls look up children through it.
		view = inflater.inflate(R.layout.fragment_home, container, false);
		myApp = MyApplication.getInstance();
		// The "names" preferences hold the selected child's id, name, phone, avatar and school id.
		// StartBabyList rewrites them and onHiddenChanged reads them again.
		sh = getActivity().getSharedPreferences("names", Context.MODE_PRIVATE);
		studentID = sh.getString("studentId", null);
		tel = sh.getString("studentPhone", null);
		studentName = sh.getString("studentName", null);
		Log.d("FragmentHome", "onCreateView--------其中的studentName是：" + studentName);
		// Defaults to an empty string rather than null, so the isEmpty check in initView treats a
		// missing avatar as "do not load".
		pic_1 = sh.getString("studentAvatar", "");
		Log.e("name", pic_1);

		initView(view);
		return view;
	}

	/**
	 * Binds the header, the bottom panel and the map, then starts loading data. The bubble views
	 * type_2, school_name and class_type are not bound here and stay null until the first
	 * attendance response builds them.
	 */
	public void initView(View v) {

		// 判断是否已经请求过宝贝列表的数据了
		if (!MyApplication.fragmenthome_isrunning) {
			// MyApplication.fragmenthome_isrunning is set only after a successful child-list
			// response. The list is therefore fetched once per process, unless earlier requests
			// did not succeed.
			StartBabyList();
		}
		// Uses the view field rather than the parameter v. When called from onCreateView both
		// refer to the same inflated layout.
		name1 = (TextView) view.findViewById(R.id.name);
		baby_name = (TextView) view.findViewById(R.id.dingwei_name);// 定位的控件
		kaoqing = (TextView) view.findViewById(R.id.tv_bottomMoney);
		kaoqing_time = (TextView) view.findViewById(R.id.tv_time);
		kaoqing_address = (TextView) view.findViewById(R.id.tv_bottomJuLi);
		rvChoosekid = (RelativeLayout) view.findViewById(R.id.choose_kid);
		touxiang = (CircleImageView) view.findViewById(R.id.civ_map_studyIcon);
		touxiang.setOnClickListener(this);
		TextView title_name = (TextView) view
				.findViewById(R.id.title_textView);
		title_name.setText("定位");
		phone = (TextView) view.findViewById(R.id.tv_phone);
		rvChoosekid.setOnClickListener(this);
		phone.setOnClickListener(this);
		// The saved avatar path is appended to the server base path. An empty path skips loading
		// and leaves the image view untouched.
		if (!TextUtils.isEmpty(pic_1)) {

			ImageLoader.getInstance().displayImage(
					"http://203.0.113.10:8080/weishi/" + pic_1, touxiang,
					ImageUtils.getDisplayUserImageOptions(),
					animaterFirstListener);
		}
		// initBaiMap creates mLocationClient, which initLocation then configures and starts.
		// initData may then start the request whose callback draws on the map.
		initBaiMap();
		initLocation();
		initData();
	}

	/**
	 * Fetches the parent's children and reconciles the saved selection with them. If the saved id
	 * is in the list, its details are rewritten; otherwise the first child replaces it. Example:
	 * saved id "7" with ids ["3","9"]: index 0 does not match, index 1 is the last entry, so child
	 * "3" is saved and shown. If no id was saved, nothing is written.
	 */
	private void StartBabyList() {
		Log.d("FragmentHome", "StartBabyList--------");

		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this.getActivity(),
				"http://203.0.113.10:8080/weishi/action//parent/myBaby", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						// Drops the response if the fragment was detached in the meantime, because
						// getActivity() would then return null for the preference and toast calls.
						if (!isAdded()) {
							return;
						}
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");
						if (code.equals("0")) {
							if (data != null) {
								// Rebuilt on every successful response. If data is absent, list_1
								// keeps any list from an earlier call.
								list_1 = new ArrayList<BabyDetail>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.optJSONObject(i);
									String id = json.optString("id");
									String name = json
											.optString("name");
									String phone = json
											.optString("phone");
									String avatar = json
											.optString("avatar");
									String schoolId = json
											.optString("school_id");
									list_1.add(new BabyDetail(id, name, phone,
											avatar, schoolId));
								}
							}

							SharedPreferences sh = getActivity()
									.getSharedPreferences("names",
											Context.MODE_PRIVATE);
							Editor editor = sh.edit();
							if (list_1 != null && list_1.size() > 0) {
								for (int i = 0; i < list_1.size(); i++) {
									BabyDetail babyList = list_1.get(i);
									String id = babyList.id;
									// 与已保存的宝贝id不一致时，改存第一个宝贝的信息
									if (!StringUtils.isEmpty(studentID)) {
										// On a match only the editor is updated and the loop
										// stops. studentName is not changed, so the name shown
										// below is the one read earlier from preferences.
										if (id.equals(studentID)) {
											String name = babyList.name;
											phone2 = babyList.phone;
											String avatar = babyList.avatar;
											String schoolId = babyList.schoolId;

											// 保存宝贝信息
											editor.putString("studentName",name);
											editor.putString("studentId", studentID);
											editor.putString("studentPhone",phone2);
											editor.putString("studentAvatar",avatar);
											editor.putString("schoolID",schoolId);
											break;
										} else if (i == list_1.size() - 1) {
											// Reached only when the last entry also fails to
											// match, so this fallback runs only after the whole
											// list has been checked.
											studentID = list_1.get(0).id;
											studentName = list_1.get(0).name;
											phone2 = list_1.get(0).phone;
											String avatar = list_1.get(0).avatar;
											String schoolId = list_1.get(0).schoolId;

											// 保存宝贝信息
											editor.putString("studentName",
													studentName);
											editor.putString("studentId",
													studentID);
											editor.putString("studentPhone",
													phone2);
											editor.putString("studentAvatar",
													avatar);
											editor.putString("schoolID",
													schoolId);
										}
									}
								}
							}
							// commit writes synchronously, so a later read of "names" sees the
							// reconciled selection.
							editor.commit();// 提交数据
							// Marks the list as fetched so later initView calls skip this request.
							MyApplication.fragmenthome_isrunning = true;
							name1.setText(studentName);
							baby_name.setText(studentName);
							phone.setText(phone2);

						} else {
							// A "-999" code gets no toast here. StartBabyList1 handles the same
							// code by opening the login screen.
							if (!code.equals("-999")) {
								Toast.makeText(getActivity(), message,
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFail() {
					}
				});

	}

	/**
	 * Asks the server for a position only when a child id is known. Otherwise it lets the next
	 * device fix store the current location.
	 */
	private void initData() {
		if (studentID != null) {
			getBaby_dingwei();
		} else {
			isFirstLocation = true;
		}
	}

	private void initLocation() {
		// 开始定位
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Requests a fix every 5000 ms, so MyLocationListener is called repeatedly until onDestroy
		// stops the client.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initBaiMap() {
		mMapView = (MapView) view.findViewById(R.id.bdMapView);
		// The map view is resumed here, right after lookup, because the fragment's own onResume
		// only calls super.
		mMapView.onResume();
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 地图状态变化回调监听
		mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
		// 地图marker点击事件回调
		mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
		// 声明定位客户端
		mLocationClient = new LocationClient(getActivity().getBaseContext());
		// The listener is registered before initLocation starts the client, so the first fix
		// already reaches it.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

	}

	// 从服务器获取宝贝定位信息
	private void getBaby_dingwei() {
		// Requests the last attendance record for studentID and updates the bubble and the bottom
		// panel from it. If coordinates are present, the map is centred and a marker drawn. If
		// they are missing, any marker is removed and the next device fix takes the first-location
		// path.
		RequestParams params = new RequestParams();
		params.put("studentID", studentID);
		HttpUtil.startHttp(this.getActivity(),
				"http://203.0.113.10:8080/weishi/action//organization/lastAttent", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						if (!isAdded()) {
							return;
						}
						String code = obj.optString("code");

						String message = obj.optString("msg");
						JSONObject data = obj.optJSONObject("data");
						if (data != null) {
							Log.e("data", data.toString());
						}
						if (code.equals("0")) {
							if (data != null) {
								String dw_name = data
										.optString("nickname");
								String dw_nicknameAvatar = data.optString("nickAvatar");
								String dw_time = data
										.optString("createTime");
								String dw_address = data
										.optString("address");
								String dw_id = data.optString("id");
								String dw_school = data
										.optString("schoolAddress");
								String dw_type = data
										.optString("type");
								String dw_x = data.optString("x");// 获取经度
								String dw_y = data.optString("y");// 获取纬度
								String isClassTime = data
										.optString("isClassTime");
								// 对地址信息的处理工作
								double jingdu = 0.0;
								double weidu = 0.0;
								// x is parsed as longitude and y as latitude. An empty string
								// leaves 0.0, and a non-numeric value makes parseDouble throw
								// NumberFormatException inside this callback.
								if (!TextUtils.isEmpty(dw_x)) {
									jingdu = Double.parseDouble(dw_x);// 对经度信息进行格式转换
								}
								if (!TextUtils.isEmpty(dw_y)) {
									weidu = Double.parseDouble(dw_y);// 对纬度信息进行格式转换
								}
								if (contentView == null) {
									// The bubble view is built lazily on the first response, so
									// type_2, school_name and class_type exist before they are
									// written below.
									initView2();
								}
								Log.d("FragmentHome",
										"获取到的dw_type是-----------：:" + dw_type
												+ " 此时的名字是：" + dw_name);
								if (!TextUtils.isEmpty(dw_x)
										&& !TextUtils.isEmpty(dw_y)) {
									Log.e("infoWindow", "setAddress");
									Log.d("FragmentHome",
											"获取到的经纬度信息是-----------：:x=" + dw_x
													+ " y=" + dw_y);
									// The address text also acts as a flag: setAddress draws the
									// marker only when school_name does not hold the no-data text.
									if (!TextUtils.isEmpty(dw_address)) {
										school_name.setText(dw_address);

									} else {
										school_name.setText("暂无数据");
									}
									// Arguments are passed as (longitude, latitude). setAddress
									// swaps them into latitude-first order for the map.
									setAddress(jingdu, weidu);

								} else {
									// Without coordinates, any previous marker and its bubble are
									// cleared so that an old position is not left on the map.
									isFirstLocation = true;
									school_name.setText("暂无数据");
									if (myMarker != null) {
										Log.d("location",
												"myMarker != null———————————————————————"
														+ school_name.getText());
										mBaiduMap.hideInfoWindow();
										myMarker.remove();
									}
								}
								if (!TextUtils.isEmpty(dw_type)) {
									if (dw_type.equals("1")) {
										type_2.setText("指纹考勤");
									} else if (dw_type.equals("2")) {
										type_2.setText("巡视考勤");
									} else if (dw_type.equals("3")) {
										type_2.setText("app接送考勤");
									} else if (dw_type.equals("4")) {
										type_2.setText("代打卡考勤");
									} else if (dw_type.equals("5")) {
										type_2.setText("委托考勤");
									} else {
										type_2.setText("暂无数据");
									}
									// isClassTime is read only when a type is present. "1" shows
									// the in-class text in white; any other value shows the
									// not-in-class text in gray.
									if (isClassTime.equals("1")) {
										class_type.setText("上课中");
										class_type.setTextColor(getResources().getColor(R.color.white));
									} else {
										class_type.setText("未上课");
										class_type
												.setTextColor(getResources().getColor(R.color.gray_normal));
									}
								} else {
									class_type.setText("暂无数据");
									type_2.setText("暂无数据");
								}
								// Stores the raw coordinates, type and school address in the
								// separate "weidu" preferences. Missing fields are stored as empty
								// strings.
								SharedPreferences sh = getActivity()
										.getSharedPreferences("weidu",
												Context.MODE_PRIVATE);
								Editor editor = sh.edit();
								editor.putString("x", dw_x);
								editor.putString("y", dw_y);
								editor.putString("type", dw_type);
								editor.putString("schoolAddress",dw_school);
								editor.commit();// 提交数据
								if (data != null) {

									if (dw_type != null) {

										// Maps the type code to the same labels the bubble uses,
										// this time on the bottom panel. Codes outside 1 to 5,
										// including an empty value, show the no-data text.
										if (dw_type.equals("1")) {
											kaoqing.setText("指纹考勤");

										} else if (dw_type.equals("2")) {
											kaoqing.setText("巡视考勤");

										} else if (dw_type.equals("3")) {
											kaoqing.setText("app接送考勤");

										} else if (dw_type.equals("4")) {
											kaoqing.setText("代打卡考勤");

										} else if (dw_type.equals("5")) {
											kaoqing.setText("委托考勤");

										} else {
											kaoqing.setText("暂无数据");
										}
									} else {
										kaoqing.setText("");

									}
									if (dw_address != null) {

										kaoqing_address.setText(dw_address);

									} else {
										kaoqing_address.setText("");
									}
									if (dw_time != null) {
										kaoqing_time.setText(dw_time);
									} else {
										kaoqing_time.setText("");
									}
								}

							}
						} else { // 错误处理
							// A non-zero code leaves the map as it is, lets the next device fix
							// record the current location and shows the server message.
							isFirstLocation = true;
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail() {
						// On failure only DialogUtil.dismissDialog is called. The map and panel
						// keep their previous contents.
						DialogUtil.dismissDialog();
					}
				});

	}

	/**
	 * Zoom level at the start of a map gesture, recorded by onMapStatusChangeStart.
	 */
	private float startZoom = 16;
	private int selectMarker = -1;
	/**
	 * marker点击事件
	 */
	private OnMarkerClickListener mOnMarkerClickListener = new OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {

			Toast.makeText(getActivity(), "Marker被点击了！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	};

	/**
	 * 地图缩放回调事件
	 */
	private OnMapStatusChangeListener mOnMapStatusChangeListener = new OnMapStatusChangeListener() {
		/**
		 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
		 * 
		 * @param status
		 *            地图状态改变开始时的地图状态
		 */
		public void onMapStatusChangeStart(MapStatus status) {
			startZoom = status.zoom;

		}

		/**
		 * 地图状态改变结束
		 * 
		 * @param status
		 *            地图状态改变结束后的地图状态
		 */
		public void onMapStatusChangeFinish(MapStatus status) {
			float minizoom = status.zoom;
			float absZoom = Math.abs(minizoom - startZoom);

		}

		/**
		 * 地图状态变化中
		 * 
		 * @param status
		 *            当前地图状态
		 */
		public void onMapStatusChange(MapStatus status) {
			float zoom = status.zoom;
			// Keeps currentZoom in step with both gesture and programmatic zoom changes.
			currentZoom = zoom;
			System.out.println(zoom + "");

		}
	};

	/**
	 * 实现百度定位，返回当前位置的经纬度、地址
	 */
	public class MyLocationListener implements BDLocationListener {

		// 接收位置的变化
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored. Each non-null fix updates the static coordinates and makes
			// the map visible.
			if (null != location) {
				fragment_change = location;
				double la = location.getLatitude(); // 纬度
				double lo = location.getLongitude(); // 经度
				FragmentHome.currentLatitude = la;
				FragmentHome.currentLongitude = lo;
				mMapView.setVisibility(View.VISIBLE);
				Log.e("mapaddoverlay", "mapaddoverlay");
				// 定位之后获取定位信息
				if (isFirstLocation) {
					// 第一次定位之后保存当前位置
					myApp.setMyCurrentLocation(new MyCurrentLocation(
							currentLatitude, currentLongitude, location
									.getCity()));
					// Clearing the flag means the application location is stored once per trigger,
					// not on every 5-second update.
					isFirstLocation = false;
				}

			}
		}

	}

	// 地图居中，参数是纬度和经度
	private void mapCenterPoint(double la, double lo) {
		// Recentres at zoom 16 whatever the user's zoom was. For example, after zooming out to 12,
		// a new server position snaps the map back to 16.
		LatLng latlng = new LatLng(la, lo);

		currentZoom = 16;
		MapStatus mapStatus = new MapStatus.Builder().target(latlng)
				.zoom(currentZoom).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

	}

	ImageLoadingListener animaterFirstListener = new AnimateFirstDisplayListener();

	// 地图移到宝贝位置，有地址时添加Marker和气泡
	private void setAddress(double jingDu, double weiDu) {
		// Swaps the arguments so the map gets latitude first: setAddress(116.4, 39.9) centres on
		// LatLng(39.9, 116.4).
		mapCenterPoint(weiDu, jingDu);
		if (contentView != null) {
			// The map is always centred, but a marker is drawn only when a real address is in the
			// bubble. With the no-data text, any existing marker and bubble are removed instead.
			if (!school_name.getText().equals("暂无数据")) {
				Log.d("location",
						"school_name.getText()————————————————————————4——"
								+ school_name.getText());
				MapAddOverlay(weiDu, jingDu, R.drawable.maker);
			} else {
				if (myMarker != null) {
					mBaiduMap.hideInfoWindow();
					myMarker.remove();

				}
			}
		}
	}

	// 在指定位置添加Marker并显示气泡
	private void MapAddOverlay(double la, double lo, int id) {
		Log.d("location",
				"school_name.getText()————————————————————————MapAddOverlay——"
						+ school_name.getText());
        // 移除Marker
		if (myMarker != null) {
			// Only one marker is kept: the old one is removed before the new one is added and
			// myMarker is reassigned.
			myMarker.remove();

		}
		// 添加Marker
		LatLng point = new LatLng(la, lo);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(id);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		myMarker = (Marker) mBaiduMap.addOverlay(option);

		if (contentView != null) {
			if (mInfoWindow == null) {
				Log.e("infoWindow", "" + contentView);
				Log.e("infoWindow", "" + myMarker.getPosition());
				// Both branches build a new InfoWindow from contentView at the new marker's
				// position, with a y offset of -91.
				mInfoWindow = new InfoWindow(contentView, myMarker.getPosition(),
						-91);
			} else {
				mInfoWindow = null;
				mInfoWindow = new InfoWindow(contentView, myMarker.getPosition(),
						-91);
			}
		}
		// Requires contentView to be set, otherwise mInfoWindow is never built. setAddress, which
		// calls this method, checks contentView first.
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	// 初始化地图气泡视图
	private void initView2() {

		// Inflated with no parent, because the view is shown inside the map's InfoWindow and not
		// in the fragment layout.
		contentView = View.inflate(getActivity(), R.layout.map_popwindow, null);
		Log.e("infoWindow", contentView + "2");
		type_2 = (TextView) contentView.findViewById(R.id.type_1);
		school_type = (TextView) contentView.findViewById(R.id.shijian);
		school_name = (TextView) contentView.findViewById(R.id.school_address);
		school_name.setOnClickListener(new OnClickListener() {// 点击气泡中的文字，同样也是跳转到界面2

					@Override
					public void onClick(View arg0) {
						// Reads the id from preferences rather than the field, so the detail
						// screen receives the last saved selection.
						studentID = sh.getString("studentId", null);
						Intent intent = new Intent(getActivity(),
								LocationDetailActivity.class);
						intent.putExtra("studentID", studentID);
						// The phone extra is whatever the phone view currently displays, as set by
						// the child list, the picker result or the layout.
						String baby_phone = phone.getText().toString().trim();
						intent.putExtra("phone", baby_phone);
						intent.putExtra("touxiang", pic_1);
						startActivity(intent);

					}
				});
		class_type = (TextView) contentView.findViewById(R.id.zhuangtai);

	}

	// 生命周期调用
	/**
	 * 该地图的生命周期
	 */
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the periodic updates before the map view is destroyed, so the listener stops
		// calling setVisibility on mMapView.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		// 在activity执行onDestroy时,执行mMapView.onDestroy(),实现地图生命周期管理
		mMapView.onDestroy();
		if (myMarker != null) {
			myMarker = null;
		}

	}

	@Override
	public void onClick(View v) {

		// Handles the three views registered in initView. The bubble's address text has its own
		// listener in initView2.
		switch (v.getId()) {
		case R.id.tv_phone:
			String baby_phone = phone.getText().toString().trim();

			Intent dialog_call = new Intent(getActivity(),
					DialogCallActivity.class);
			dialog_call.putExtra("phone", baby_phone);
			startActivity(dialog_call);

			break;
		case R.id.civ_map_studyIcon:
			studentID = sh.getString("studentId", null);
			Intent intent = new Intent(getActivity(),
					LocationDetailActivity.class);
			intent.putExtra("studentID", studentID);
			String baby_phone1 = phone.getText().toString().trim();
			intent.putExtra("phone", baby_phone1);
			intent.putExtra("touxiang", pic_1);
			startActivity(intent);
			break;

		case R.id.choose_kid:
			Intent intent1 = new Intent(getActivity(), BabyList_Choes.class);
			// The picker's result comes back in onActivityResult under CHOOSE_STUDENT_CODE.
			startActivityForResult(intent1, CommonRequestCode.CHOOSE_STUDENT_CODE);
			break;

		default:
			break;
		}
	}

	// 设置监听dialog回调函数
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		// Only a successful result that carries data changes the selection. A cancelled picker
		// keeps the current child.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CommonRequestCode.CHOOSE_STUDENT_CODE:
				if (data != null) {
					// The old marker and bubble are removed first, so the previous child's
					// position is not shown while the new request is pending.
					if (myMarker != null) {
						mBaiduMap.hideInfoWindow();
						myMarker.remove();
					}
					isFirstLocation = true;
					// The picked child updates only the fields and views; the "names" preferences
					// are not written here.
					studentID = data.getStringExtra("id");
					studentName = data.getStringExtra("name");
					tel = data.getStringExtra("phone");
					pic_1 = data.getStringExtra("avatar");
					ImageLoader.getInstance().displayImage(
							"http://203.0.113.10:8080/weishi/" + pic_1, touxiang,
							ImageUtils.getDisplayUserImageOptions(),
							animaterFirstListener);
					name1.setText(studentName);
					baby_name.setText(studentName);
					phone.setText(tel);
					// initData then requests the new child's position using the updated studentID.
					initData();
				}
				break;

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// fragment隐藏和显示时回调方法
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		Log.d("FragmentHome", "onHiddenChanged被调用了------------------");
		// When the fragment becomes visible, the selection is reloaded from "names", so changes
		// saved while it was hidden are shown.
		if (!hidden) {
			sh = getActivity().getSharedPreferences("names",
					Context.MODE_PRIVATE);

			studentID = sh.getString("studentId", null);
			studentName = sh.getString("studentName", null);
			Log.d("FragmentHome", "onHiddenChanged后 学生的姓名是------------------:::"
					+ studentName);
			Log.d("FragmentHome", "onHiddenChanged后 学生的id是------------------:::"
					+ studentID);
			pic_1 = sh.getString("studentAvatar", "");
			if (!TextUtils.isEmpty(pic_1)) {
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.10:8080/weishi/" + pic_1, touxiang,
						ImageUtils.getDisplayUserImageOptions(),
						animaterFirstListener);
			}

			// With no saved child, StartBabyList1 asks the server and may open the picker.
			// Otherwise the names are refreshed and the position is requested again.
			if (TextUtils.isEmpty(studentID)) {
				StartBabyList1();

			} else {
				name1.setText(studentName);
				baby_name.setText(studentName);
				initData();
			}

		}
		super.onHiddenChanged(hidden);
	}

	// 首次登入时，判断是否有绑定的宝贝
	public void StartBabyList1() {
		// Checks whether the parent has any children. If a list is present it shows the server
		// message and opens the picker; if not, it asks the user to add a child; "-999" opens the
		// login screen. Unlike StartBabyList, it neither parses nor saves the list.
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(this.getActivity(),
				"http://203.0.113.10:8080/weishi/action//parent/myBaby", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						if (!isAdded()) {
							return;
						}
						String code = obj.optString("code");
						String message = obj.optString("msg");
						JSONArray data = obj.optJSONArray("data");
						if (code.equals("0")) {
							if (data != null) {
								Toast.makeText(getActivity(), message,
										Toast.LENGTH_SHORT).show();
								Intent intent1 = new Intent(getActivity(),
										BabyList_Choes.class);
								startActivityForResult(intent1, CommonRequestCode.CHOOSE_STUDENT_CODE);
							} else {
								Toast.makeText(getActivity(),
										"您当前没有绑定过任何宝贝，请前往添加宝贝的页面",
										Toast.LENGTH_SHORT).show();
							}
						} else if (code.equals("-999")) {
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
					}
				});

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Value holder that keeps each constructor argument as a string, with no parsing or checks. It
	 * is the element type of listStudent.
	 */
	public class NearByStudent {
		String touXiangUrl;
		String jiaZhangXingMing;
		String xueDuan;
		String xueKe;
		String nianJi;
		String haiZiXingMing;
		String haiZiXingBie;
		String shangKeDiZhi;
		String jingDu;
		String weiDu;
		String dingDanId;
		String juLi;
		String laoShiZongFeiYong;

		public NearByStudent(String touXiangUrl, String jiaZhangXingMing,
				String xueDuan, String xueKe, String nianJi,
				String haiZiXingMing, String haiZiXingBie, String shangKeDiZhi,
				String jingDu, String weiDu, String dingDanId, String juLi,
				String laoShiZongFeiYong) {
			this.touXiangUrl = touXiangUrl;
			this.jiaZhangXingMing = jiaZhangXingMing;
			this.xueDuan = xueDuan;
			this.xueKe = xueKe;
			this.nianJi = nianJi;
			this.haiZiXingMing = haiZiXingMing;
			this.haiZiXingBie = haiZiXingBie;
			this.shangKeDiZhi = shangKeDiZhi;
			this.jingDu = jingDu;
			this.weiDu = weiDu;
			this.dingDanId = dingDanId;
			this.juLi = juLi;
			this.laoShiZongFeiYong = laoShiZongFeiYong;
		}
	}

}
