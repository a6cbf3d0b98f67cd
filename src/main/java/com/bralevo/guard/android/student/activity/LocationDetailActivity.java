/*
 * Shows a student's most recent attendance record on a Baidu map, together with its time, address
 * and type. The activity reads the student ID, phone and avatar path from the launching intent. It
 * starts the device location client and, when a student ID is present, requests the last
 * attendance record. Server coordinates (x as longitude, y as latitude) centre the map and place a
 * marker with an avatar info window. When the server sends no coordinates, the isFirstLoc flag
 * tells the location listener to draw device fixes instead. The call button opens a dialog
 * activity with the phone number, and onDestroy stops location and releases the map view.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.utils.AnimateFirstDisplayListener;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ImageUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONObject;

public class LocationDetailActivity extends BaseActivity implements View.OnClickListener {

    MapView mMapView;
    BaiduMap mBaiduMap;
    Button requestLocButton;
    /**
     * Static, so the last device fix outlives any one instance of this activity; 0/0 means no fix
     * has been stored yet, which is the test getBaby_dingwei uses.
     */
    private static double currentLatitude = 0;
    private static double currentLongitude = 0;
    TextView title;
    // UI相关
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    /**
     * Starts false, so device fixes are stored but not drawn until a server reply arrives without
     * coordinates.
     */
    boolean isFirstLoc;// 服务器无坐标时显示本机定位
    TextView kaoqing_time;
    TextView kaoqing_type;
    TextView kaoqing_address;
    TextView kaoqing_class;
    TextView call;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Built with the field so it already exists when initView registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private String studentID = null;
    private String phone = null;
    private String pic=null;
    private int selectMarker = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(LocationDetailActivity.this);
        setContentView(R.layout.activity_location_detail);
        Intent intent = getIntent();
        // May be null, in which case initData sends no request and only the layout defaults show.
        studentID = intent.getStringExtra("studentID");
        phone = intent.getStringExtra("phone");
        // Relative path that initView1 appends to the server base for the avatar image.
        pic=intent.getStringExtra("touxiang");
        
        // initView must run before initData, because the HTTP callback writes into the views and
        // the map that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        call =(TextView)findViewById(R.id.location_detail_call);
        call.setOnClickListener(this);
    	
        title = (TextView) findViewById(R.id.title_textView);
        title.setText("定位详情");
        kaoqing_time = (TextView) findViewById(R.id.time);
        kaoqing_type = (TextView) findViewById(R.id.dingwei);
        kaoqing_address = (TextView) findViewById(R.id.address);
        kaoqing_class = (TextView) findViewById(R.id.classing);

        mMapView = (MapView) findViewById(R.id.bdMapView);

        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // Registered before start so that the first fix reaches the listener.
        mLocClient.registerLocationListener(myListener);


        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // 1,000,000 ms is roughly 16.7 minutes between repeat fixes, so in practice the first fix
        // is the one that matters.
        option.setScanSpan(1000000);// 设置扫描间隔，单位毫秒
        option.setNeedDeviceDirect(false);// 不需要显示设备方向
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initData() {

        if (studentID != null) {
            getBaby_dingwei();
        }

    }

    private void getBaby_dingwei() {
        RequestParams params = new RequestParams();
        params.put("studentID", studentID);

        // onOk gets the parsed JSON reply, while onFail is empty, so a failed request leaves every
        // field at its layout default.
        HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action//organization/lastAttent", params, new HttpUtil.HttpCallBack() {
            @Override
            public void onOk(JSONObject obj) {
                String code = obj.optString("code");
                String message = obj.optString("msg");
                JSONObject data = obj.optJSONObject("data");
                // "0" means success, "-999" sends the user to login, and any other code shows the
                // server's msg as a toast.
                if (code.equals("0")) {
                    if (data != null) {
                        // These values are read but not kept.
                        data.optString("name");
                        String dw_time = data.optString("createTime");
                        String dw_address = data.optString("address");
                        data.optString("id");
                        data.optString("schoolAddress");
                        String dw_type = data.optString("type");
                        String dw_x = data.optString("x");
                        String dw_y = data.optString("y");
                        String isClassTime = data.optString("isClassTime");

                        // Both stay 0.0 when the field is empty; non-empty text that is not a
                        // number makes parseDouble throw NumberFormatException.
                        double jingdu = 0.0;
                        double weidu = 0.0;
                        if (!TextUtils.isEmpty(dw_x)) {
                            jingdu = Double.parseDouble(dw_x);
                        }
                        if (!TextUtils.isEmpty(dw_y)) {
                            weidu = Double.parseDouble(dw_y);
                        }
                        /***
                         * 判断当前服务器是否有数据
                         */
                        if (!TextUtils.isEmpty(dw_x) && !TextUtils.isEmpty(dw_y)) {
                            Log.d("LocationDetailActivity", "获取到的经纬度信息是-----------：:x=" + dw_x + " y=" + dw_y);
                            // x is passed as longitude and y as latitude; setAddress reorders them
                            // into the (latitude, longitude) order LatLng expects.
                            setAddress(jingdu, weidu);
                        } else {
                            // This is read by MyLocationListenner.onReceiveLocation, which only
                            // draws device fixes while this is true; a fix that came before this
                            // answer is drawn now.
                            isFirstLoc = true;
                            // Covers a fix that arrived before this reply, e.g. a stored fix of
                            // (39.9, 116.4) is drawn now; if nothing is stored, the next fix is
                            // drawn by the listener.
                            if (currentLatitude != 0 || currentLongitude != 0) {
                                MapAddOverlay(currentLatitude, currentLongitude, R.drawable.maker);
                            }
                        }

                        // An empty or missing address shows the placeholder instead of leaving
                        // stale layout text.
                        if (!TextUtils.isEmpty(dw_address)) {
                            kaoqing_address.setText(dw_address);
                        }else{
                        	kaoqing_address.setText("暂无数据");
                        }
                        if (!TextUtils.isEmpty(dw_time)) {
                            kaoqing_time.setText(dw_time);
                        }
                        // optString returns "" for a missing key, so equals is never called on
                        // null; only "1" shows the class label.
                        if (isClassTime.equals("1")) {
                            kaoqing_class.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(dw_type)) {
                            // Type codes 1 to 5 map to labels, and any other non-empty code leaves
                            // the text as it was.
                            if (dw_type.equals("1")) {
                                kaoqing_type.setText("指纹考勤");
                            }
                            if (dw_type.equals("2")) {
                                kaoqing_type.setText("巡视考勤");
                            }
                            if (dw_type.equals("3")) {
                                kaoqing_type.setText("app接送考勤");
                            }
                            if (dw_type.equals("4")) {
                                kaoqing_type.setText("代打卡考勤");
                            }
                            if (dw_type.equals("5")) {
                                kaoqing_type.setText("委托考勤");
                            }
                        } else {
                        	kaoqing_type.setText("暂无数据");
                        }
                    }

                } else if (code.equals("-999")) {
                    // 未登录错误码
                    // 跳转到登录界面
                    Intent intent = new Intent(LocationDetailActivity.this, LoginActivity.class);
                    // The activity is not finished here, so it stays under the login screen in the
                    // back stack.
                    startActivity(intent);
                } else {
                    Toast.makeText(LocationDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 设置图标，地址位置
     */
    private void setAddress(double jingDu, double weiDu) {
        // MapAddOverlay sets the same centre and zoom again, so the map status is applied twice at
        // the same point.
        mapCenterPoint(weiDu, jingDu);
        MapAddOverlay(weiDu, jingDu, R.drawable.maker);
    }

    private void mapCenterPoint(double la, double lo) {
        LatLng latlng = new LatLng(la, lo);
        // Reset to 16 on every call; the location listener also reads this value when it animates.
        currentZoom = 16;
        MapStatus mapStatus = new MapStatus.Builder().target(latlng).zoom(currentZoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    private Marker myMarker = null;
    private float currentZoom = 16;

    private void MapAddOverlay(double la, double lo, int ResouceId) {
        // Removing the previous marker keeps at most one marker from this activity on the map.
        if (myMarker != null) {
            myMarker.remove();
        }
        LatLng latlng = new LatLng(la, lo);
        currentZoom = 16;
        MapStatus mapStatus = new MapStatus.Builder().target(latlng).zoom(currentZoom).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(ResouceId);
        OverlayOptions option = new MarkerOptions().position(latlng).icon(bitmap);
        // addOverlay returns a generic overlay, and the cast holds because MarkerOptions were
        // passed.
        myMarker = (Marker) mBaiduMap.addOverlay(option);
        // Must follow the assignment above, because initView1 reads myMarker's position.
        initView1();
    }

    private void initView1() {
        // A fresh avatar view is inflated on each call, so every marker placement builds its own
        // info window.
        View contentView = View.inflate(this, R.layout.make_touxiang, null);
        ImageView touxiang = (ImageView) contentView.findViewById(R.id.pic_1);
        /**
         * 显示头像
         */
        ImageLoadingListener animaterFirstListener = new AnimateFirstDisplayListener();
        Log.e("kaola", "http://203.0.113.10:8080/weishi/"+pic);
        ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/weishi/"+pic,
                touxiang, ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);

        // A y offset of 0 anchors the window exactly at the marker's point.
        mInfoWindow = new InfoWindow(contentView, myMarker.getPosition(), 0);
        mBaiduMap.showInfoWindow(mInfoWindow);

        // The marker is removed once its position has been used, and the info window stays shown
        // at that point.
        if (myMarker != null) {
            myMarker.remove();
        }

    }

    private InfoWindow mInfoWindow;

    /**
     * Takes a View so it can serve as a click handler for a back control.
     */
    public void back(View v) {
        finish();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            double la = location.getLatitude();
            double lo = location.getLongitude();
            // Stored on every fix regardless of isFirstLoc, so getBaby_dingwei can later draw a
            // fix that arrived before the server reply.
            currentLatitude = la;
            currentLongitude = lo;
            if (isFirstLoc) {// 服务器无坐标时显示本机位置
                MapAddOverlay(la, lo, R.drawable.maker);
                // MapAddOverlay has already centred at zoom 16; this animates to the same point at
                // currentZoom, which is also 16.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), currentZoom);
                mBaiduMap.animateMapStatus(u);

            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * These lifecycle overrides only log and delegate to the superclass.
     */
    @Override
	protected void onPause() {
		Log.e("kaola", "onPause()");
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("kaola", "onStart()");
	}

	@Override
	protected void onResume() {
		Log.e("kaola", "onResume()");
		super.onResume();
	}

	@Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view is the signal the listener checks before handling late callbacks.
        mMapView = null;
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_detail_call:
			Intent call = new Intent(this, DialogCallActivity.class);
			// phone is passed as received from the intent, and may be null if the launcher did not
			// supply it.
			call.putExtra("phone", phone);
			startActivity(call);
			break;
		default:
			break;
		}
	}
}
