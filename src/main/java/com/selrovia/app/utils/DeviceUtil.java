/*
 * Static device queries: network type, ANDROID_ID, build strings, display metrics, dp/px/sp
 * conversion, free memory, status bar height, and language and dialing codes taken from the
 * locale. Methods without a Context parameter reach the system through BaseApp.getInstance(), so
 * the application object must exist first. Screen width, screen height and device id are cached in
 * static fields once a usable value is found.
 */
package com.selrovia.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selrovia.app.base.BaseApp;

import java.lang.reflect.Field;
import java.util.Locale;

public class DeviceUtil {

	//屏幕的宽高
	private static int mScreenWidth;
	private static int mScreenHeight;
	/**
	 * 判断WIFI是否已连接
	 */
	public static boolean isWifi() {
		// Returns false when there is no active network or when the active one is not Wi-Fi, for
		// example mobile data.
		ConnectivityManager manager = (ConnectivityManager) BaseApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}



	private static String mDeviceId;

	/**
	 * 获取设备ID（ANDROID_ID），没有或出错时返回空字符串
	 * @return
	 */
	public static String getDeviceId() {
		// Only a non-null result is cached; without an ANDROID_ID or after an error "" is returned
		// and the next call tries the lookup again.
		if (mDeviceId != null) {
			return mDeviceId;
		}
		Context context = BaseApp.getInstance();
		try {
			mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return mDeviceId == null ? "" : mDeviceId;
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return "";
		}
	}

	/**
	 * 始终返回空字符串
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		return "";
	}

	/**
	 * 获取手机型号.包括设备制造商
	 */
	public static String getDeviceModel() {
		// No separator is inserted, so manufacturer "A" and model "B" give "AB".
		return Build.MANUFACTURER + Build.MODEL;
	}


	/**
	 * 获取设备型号.如MI2SC
	 *
	 * @return 设备型号
	 */
	public static String getDevice(){
		return Build.DEVICE;
	}

	public static String getFactName() {
		return Build.MANUFACTURER;
	}

	/**
	 * @return 品牌
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * @return 系统版本
	 */
	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取屏幕显示信息
	 *
	 * @param activity
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a new DisplayMetrics from the activity's default display on each call; nothing is
		// cached, unlike getScreenWidth.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive input to the nearest pixel: 10dp at
		// density 2.75 is 27.5 + 0.5 = 28.0, so 28px. For negative input the cast truncates toward
		// zero, so -10dp gives -27.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Same rounding as dp2px, but the density comes from the application context.
	 */
	public static int dip2px(float dpValue) {
		Context context = BaseApp.getInstance();
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Divides by density with the same rounding: 28px at density 2.75 is 10.18 + 0.5, so 10dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 *
	 * @param pxValue
	 *            （DisplayMetrics类中属性scaledDensity）
	 * @return
	 */
	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font size setting, so the same px value gives a
		// smaller sp when text is enlarged.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 *
	 * @param spValue
	 *            （DisplayMetrics类中属性scaledDensity）
	 * @return
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}


	/**
	 * 获取当前可用内存，返回数据以字节为单位。
	 *
	 * @return 当前可用内存。
	 */
	public static long getAvailMemory() {
		ActivityManager activityManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		// The value is memory available to the whole system as reported by ActivityManager, in
		// bytes, not the app's own heap.
		return memInfo.availMem;
	}

	public static int getScreenWidth() {
		// The width is measured only while the cached value is 0 or less; after that, the first
		// positive width is returned on every later call.
		if (mScreenWidth <= 0) {
			WindowManager wm = (WindowManager) BaseApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			mScreenWidth = dm.widthPixels;
		}
		return mScreenWidth;
	}

	public static int getScreenHeight() {
		// Same one-time caching as the width, using heightPixels.
		if (mScreenHeight <= 0) {
			WindowManager wm = (WindowManager) BaseApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			mScreenHeight = dm.heightPixels;
		}
		return mScreenHeight;
	}



	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight() {
		int statusBarHeight = 0;

		try {
			// Reads the framework's internal dimen id by reflection; any failure is logged and
			// leaves the height at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = BaseApp.getInstance().getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}

		// A 0 result, whether from a failure or a real 0, falls back to looking up the public
		// android status_bar_height dimen.
		if (statusBarHeight == 0) {
			statusBarHeight = getStatusBarHeight(BaseApp.getInstance());
		}
		return statusBarHeight;
	}

	private static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, and the method then returns 0.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	public static String getDeviceLanguage(){
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		// Chinese with country TW or HK gives "zh-HK", Chinese with any other country or none
		// gives "zh-Hans", and every other language gives "en".
		if ("zh".equalsIgnoreCase(language)){
			if ("TW".equalsIgnoreCase(country) ||"HK".equalsIgnoreCase(country)){
				return "zh-HK";
			}else{
				return "zh-Hans";
			}
		}
		return "en";
	}



	public static String getCurrentCountryCode() {
		// The code starts at "+86", so countries not listed, such as JP, also get "+86". Listed
		// countries map to their own calling codes, for example HK to "+852".
		String countryCode = "+86";
		String country = Locale.getDefault().getCountry();
		if ("AU".equalsIgnoreCase(country)){
			countryCode = "+61";
		} else if ("GB".equalsIgnoreCase(country)){
			countryCode = "+44";
		} else  if ("SG".equalsIgnoreCase(country)){
			countryCode = "+65";
		} else  if ("MY".equalsIgnoreCase(country)){
			countryCode = "+60";
		} else  if ("TH".equalsIgnoreCase(country)){
			countryCode = "+66";
		} else  if ("VN".equalsIgnoreCase(country)){
			countryCode = "+84";
		} else if ("PH".equalsIgnoreCase(country)){
			countryCode = "+63";
		} else if ("ID".equalsIgnoreCase(country)){
			countryCode = "+62";
		} else if ("CN".equalsIgnoreCase(country)){
			countryCode = "+86";
		} else if ("HK".equalsIgnoreCase(country)){
			countryCode = "+852";
		} else if ("MO".equalsIgnoreCase(country)){
			countryCode = "+853";
		}
		return countryCode;
	}
}
