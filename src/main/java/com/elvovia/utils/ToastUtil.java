/*
 * Shows centred toasts with a custom text layout. Every overload ends in show(Context, String),
 * which skips empty text, falls back to the application context and builds the toast on the main
 * thread. The int overloads first resolve a string resource and log any lookup failure.
 */
package com.elvovia.utils;

import com.selrovia.app.utils.EmptyUtils;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovia.R;
import com.selrovia.app.base.BaseApp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ToastUtil {
    /**
     * 显示短时间Toast提示
     *
     * @param text
     */
    public static void show(String text) {
        show(BaseApp.getApplication(), text);
    }

    public static void show(Context context, String text) {
        if (EmptyUtils.isEmpty(text)) {
            return;
        } else {
            // A null context falls back to the application context, so callers without an activity
            // can still show a toast.
            final Context toastContext = context == null ? BaseApp.getInstance().getApplicationContext() : context;
            // subscribeOn with the main-thread scheduler makes the emission, and so the toast
            // creation, run on the main thread, so this can be called from a background thread.
            Observable.just(text).subscribeOn(AndroidSchedulers
                    .mainThread()).subscribe(message -> {
                        Toast toast = new Toast(toastContext);
                        // The layout must contain a TextView with id mToastText; it is inflated
                        // with a null parent, so the root layout params from the XML are not
                        // applied.
                        View view = LayoutInflater.from(toastContext).inflate(R.layout.toast_text, null);
                        TextView textView = view.findViewById(R.id.mToastText);
                        textView.setText(message);
                        toast.setView(view);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
            });
        }
    }

    public static void show(Context context, int resId) {
        if (context == null) context = BaseApp.getInstance().getApplicationContext();
        try {
            // A missing resource id throws here and is only logged; empty resource text shows
            // nothing.
            String msg = context.getResources().getString(resId);
            if (EmptyUtils.isEmpty(msg)) {
                return;
            } else {
                show(context, msg);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public static void showCenter(String text) {
        show(null, text);
    }

    public static void showCenter(int resId) {
        try {
            showCenter(BaseApp.getInstance().getString(resId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    /**
     * 显示短时间Toast提示
     *
     * @param text
     */
    public static void showShort(String text) {
        show(null, text);
    }

    /**
     * 显示短时间Toast提示
     *
     * @param text
     */
    public static void showShort(Context context, String text) {
        show(text);
    }

    /**
     * 显示短时间Toast提示
     *
     * @param resId 文本id
     */
    public static void showShort(int resId) {
        // Goes through showShort(Context, int), which resolves the text and reaches show(String).
        showShort(BaseApp.getInstance(), resId);
    }

    /**
     * 显示短时间Toast提示
     *
     * @param resId 文本id
     */
    public static void showShort(Context context, int resId) {
        if (context == null) context = BaseApp.getInstance().getApplicationContext();
        try {
            showShort(context, context.getResources().getString(resId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
