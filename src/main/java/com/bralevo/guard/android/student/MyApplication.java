/*
 * Holds app-wide state for the student client and starts its third-party services once per
 * process. The constructor publishes the instance and a shared HTTP client through statics before
 * onCreate runs. onCreate then sets up maps, image loading, sharing, crash reporting, chat and
 * location. Credentials, contacts and logout go through the static hxSDKHelper, while the school,
 * student and teacher ids live in static fields. MyLocationListener writes rounded coordinates
 * back into the Latitude and Longitude fields.
 */
package com.bralevo.guard.android.student;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.bralevo.guard.android.student.bean.BabyDetaillinfor;
import com.bralevo.guard.android.student.domain.User;
import com.bralevo.guard.android.student.model.MyCurrentLocation;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * These ids are static, so every caller sees the same value. Each starts as an empty string
     * rather than null until its setter runs.
     */
    private static String schoolID = "";
    private static String studentID = "";
    private static String teacherID = "";
    public static Context applicationContext;
    public static Boolean fragmenthome_isrunning = false;
    public static String currentUserNick = "";
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    public AsyncHttpClient asyncHttpClient = null;
    /**
     * Boxed, and null until the first location fix arrives through MyLocationListener.
     */
    public Double Latitude;
    public HttpUtil http_1;
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public Double Longitude;
    private String code;
    /**
     * Used as a stack of open activities: addActivity appends at the end and removeActivity drops
     * the last entry.
     */
    private List<Activity> activityList = new LinkedList<>();
    private MyCurrentLocation myCurrentLocation = null;
    private BabyDetaillinfor babyUser = null;
    private SharedPreferences sp;
    private SharedPreferences sharedPreferences = null;
    public final String PREF_USERNAME = "username";

    /**
     * Runs before onCreate, so getInstance and applicationContext are non-null from then on. The
     * HTTP client gets a 30000 ms (30 s) timeout.
     */
    public MyApplication() {
        applicationContext = this;
        instance = this;
        this.asyncHttpClient = HttpUtil.newClient();
        this.asyncHttpClient.setTimeout(30000);
        this.http_1 = new HttpUtil();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * initBaiduMap calls SDKInitializer before any map use. The listener is registered on the
     * client created here, which replaces the one made in initBaiduMap. The client is not started
     * here, so no fix arrives until it is started.
     */
    public void onCreate() {
        super.onCreate();
        MobclickAgent.openActivityDurationTrack(false);
        initBaiduMap();
        initImageLoader();
        ShareSDK.initSDK(applicationContext);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Auto-login is switched on before hxSDKHelper initializes chat.
        EMChat.getInstance().setAutoLogin(true);
        hxSDKHelper.onInit(applicationContext);
        EMChat.getInstance().setDebugMode(BuildConfig.DEBUG);
        this.mLocationClient = new LocationClient(getApplicationContext());
        this.mMyLocationListener = new MyLocationListener();
        this.mLocationClient.registerLocationListener(this.mMyLocationListener);
    }

    private void initImageLoader() {
        // The launcher icon is shown both for an empty URI and for a failed load. Loaded images
        // are cached in memory and on disk.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MB disk cache capped at 100 files. Downloads go
        // through HttpUtil's downloader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(displayOptions).imageDownloader(HttpUtil.imageDownloader(getApplicationContext())).discCacheSize(52428800).discCacheFileCount(100).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    private void initBaiduMap() {
        Log.d("MyApplication", "\u521d\u59cb\u5316\u767e\u5ea6\u5730\u56fesdk\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        Log.d("MyApplication", "\u521d\u59cb\u5316\u767e\u5ea6\u5730\u56fesdk\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        Log.d("MyApplication", "\u521d\u59cb\u5316\u767e\u5ea6\u5730\u56fesdk\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        Log.d("MyApplication", "\u521d\u59cb\u5316\u767e\u5ea6\u5730\u56fesdk\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        SDKInitializer.initialize(getApplicationContext());
        this.mLocationClient = new LocationClient(getApplicationContext());
    }

    public MyCurrentLocation getMyCurrentLocation() {
        return this.myCurrentLocation;
    }

    public void setMyCurrentLocation(MyCurrentLocation myCurrentLocation) {
        this.myCurrentLocation = myCurrentLocation;
    }

    public BabyDetaillinfor getBabyDetaillinfor() {
        return this.babyUser;
    }

    public void setBabyDetaillinfor(BabyDetaillinfor babyUser) {
        this.babyUser = babyUser;
    }

    /**
     * Contacts, user name and password are read from hxSDKHelper, not from the USER preferences
     * that setUserName and setPassword write.
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void addActivity(Activity activity) {
        this.activityList.add(activity);
    }

    /**
     * Removes the most recently added activity, not a chosen one. On an empty list the index is
     * -1, and LinkedList throws IndexOutOfBoundsException.
     */
    public void removeActivity() {
        this.activityList.remove(this.activityList.size() - 1);
    }

    /**
     * Stores the value under phoneStr in the private USER preferences. commit writes synchronously
     * and blocks until the write is done.
     */
    public void setUserName(String username) {
        this.sp = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString("phoneStr", username);
        editor.commit();
    }

    public void setPassword(String pwd) {
        this.sp = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString("passwordStr", pwd);
        editor.commit();
    }

    public void logout(EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String myCode) {
        this.code = myCode;
    }

    public String getSchoolID() {
        return schoolID;
    }

    /**
     * Although this is an instance method, it writes the static field, so every caller of
     * getSchoolID sees the new value.
     */
    public void setSchoolID(String schoolID) {
        MyApplication.schoolID = schoolID;
    }

    public static String getStudentID() {
        return studentID;
    }

    public static void setStudentID(String studentID) {
        MyApplication.studentID = studentID;
    }

    public static String getTeacherID() {
        return teacherID;
    }

    public static void setTeacherID(String teacherID) {
        MyApplication.teacherID = teacherID;
    }

    public class MyLocationListener implements BDLocationListener {
        public MyLocationListener() {
        }

        // Keeps the first fix rounded to two decimals, then stops locating.
        public void onReceiveLocation(BDLocation location) {
            // Locale.US fixes '.' as the decimal separator so that parseDouble can read the result
            // back; "39,99" from a comma locale would not parse. The pattern #0.## rounds
            // half-even to at most two places, so 39.98765 becomes 39.99 and 116.4 stays 116.4.
            DecimalFormat formater = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US));
            MyApplication.this.Latitude = Double.parseDouble(formater.format(location.getLatitude()));
            MyApplication.this.Longitude = Double.parseDouble(formater.format(location.getLongitude()));
            System.out.println("Latitude====" + MyApplication.this.Latitude);
            System.out.println("Longitude===========" + MyApplication.this.Longitude);
            // Because the client stops after the fix is stored, later fixes are not delivered
            // until it is started again.
            MyApplication.this.mLocationClient.stop();
        }
    }
}
