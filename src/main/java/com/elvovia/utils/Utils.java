/*
 * Collects app-wide helpers: time and number formatting, network and clipboard access, masking of
 * phone numbers and wallet addresses, the app version and language, and one shared loading dialog.
 * Most helpers reach system services through BaseApp's application context and return a fallback
 * value, such as 0, "" or null, instead of throwing. The dialog is shown by showEmptyProgress and
 * removed by dismissProgress or by a user cancel, and both of these clear the shared field.
 */
package com.elvovia.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import com.elvovia.R;
import com.selrovia.app.base.ActivityUtils;
import com.selrovia.app.utils.DeviceUtil;
import com.selrovia.app.base.BaseApp;

import java.util.Locale;

/**
 * Description: 工具类
 */
public class Utils {
    /**
     * Shared OverseaCallBack instance, null until assigned.
     */
    public static OverseaCallBack callBack = null;
    /**
     * One shared dialog. It is reused while set and cleared by dismissProgress or a cancel, so the
     * next show builds a new one with that call's context.
     */
    private static Dialog progressDialog;


    /**
     * time is in milliseconds, and hours are not wrapped at 24. Example: 3725000 gives 3725 s, so
     * 1 h 2 min 5 s and "01:02:05"; 65000 gives "01:05" because the hour part is shown only when
     * it is non-zero.
     */
    public static String formatTime(long time) {
        int totalSeconds = (int) (time / 1000L);
        int second = totalSeconds % 60;//秒
        int minute = totalSeconds / 60 % 60;//分
        int hour = totalSeconds / 3600;//时

        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, second).toString();
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetOk() {
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) BaseApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null) {
            return false;
        }
        if (!network.isAvailable()) {
            return false;
        }
        // Once a network is present and available, any type value of 0 or more counts as
        // connected.
        if (network.getType() > -1) {
            status = true;
        }

        return status;
    }


    public static void showEmptyProgress(Context mContext) {
        showEmptyProgress(mContext, true);
    }

    public static void showEmptyProgress(Context mContext, boolean isCanCancel) {
        if (mContext == null) {
            return;
        }

        try {
            // A new dialog takes this call's isCanCancel; when one already exists it is just shown
            // again and isCanCancel is ignored.
            if (progressDialog == null) {
                progressDialog = new Dialog(mContext, R.style.LoadingViewTheme);
                progressDialog.show();
                // The window is adjusted after the first show: WRAP_CONTENT for both sides, and
                // dimAmount 0 leaves the screen behind undimmed.
                WindowManager.LayoutParams p = progressDialog.getWindow()
                        .getAttributes();
                p.dimAmount = 0.0f;
                p.alpha = 1f;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                p.width = WindowManager.LayoutParams.WRAP_CONTENT;
                progressDialog.getWindow().setAttributes(p);
                progressDialog.getWindow().setContentView(
                        R.layout.oversea_dialog_progress);
                // Touching outside never closes it; cancelling with the back button follows
                // isCanCancel.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(isCanCancel);
                progressDialog.setOnCancelListener(dialog -> progressDialog = null);
            }

            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    public static int safeInt(String str) {
        try {
            // Null, empty or non-integer text, including "12.5", returns 0.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double safeDouble(String str) {
        try {
            // Null or non-numeric text returns 0; "12.5" returns 12.5.
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void clipCopyText(String text) {
        try {
            ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Stores the text as the primary clip with the label "text"; any failure is only
            // logged.
            cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        } catch (Exception e) {

            LogUtils.e(e.toString());
        }

    }

    public static String getClipboardText() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApp.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData cData = clipboardManager.getPrimaryClip();
                // Only the first item's text is read and trimmed; no clip, no items or non-text
                // content give "".
                if (cData != null && cData.getItemCount() > 0) {
                    ClipData.Item item = cData.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        return item.getText().toString().trim();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return "";
    }

    //获取appVersion
    public static String getVersionName() {
        try {
            Context context = BaseApp.getInstance().getApplicationContext();
            PackageManager manager = context.getPackageManager();
            // Reads the versionName of this app's own package; a lookup failure returns "".
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    public static String showPhoneMask(String thePhoneNumber) {
        if (TextUtils.isEmpty(thePhoneNumber))
            return null;
        if (thePhoneNumber.length() <= 6)
            return null;
        StringBuilder stringBuilder = new StringBuilder();
        char[] phoneChar = thePhoneNumber.toCharArray();
        for (int i = 0; i < phoneChar.length; i++) {
            // Indexes 3 to 6 become '*', so "13812345678" gives "138****5678"; empty text or text
            // of 6 chars or fewer returns null.
            if (i < 3 || i > 6) {
                stringBuilder.append(phoneChar[i]);
            } else {
                stringBuilder.append('*');
            }
        }
        return stringBuilder.toString();
    }

    public static String getMaskWalletAddress(String address) {
        if (address == null || address.length() < 7) {
            return address;
        }

        // Keeps the first and last 6 chars around five stars: "0x1234567890abcd" gives
        // "0x1234*****90abcd"; null or text shorter than 7 chars is returned unchanged.
        return address.substring(0, 6) + "*****" + address.substring(address.length() - 6);
    }
    public static String  getLanguage(){
       // The top activity is only used as a context if CYSpUtils has not yet opened its
       // preferences; an unsaved language falls back to the device language.
       String  language=CYSpUtils.getLocalizedCurrent(ActivityUtils.topActivity());
        if(language==null || language.isEmpty()){
            return DeviceUtil.getDeviceLanguage();
        }
        return language;
    }

}
