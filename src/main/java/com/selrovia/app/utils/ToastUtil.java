/*
 * Shows centered toasts built from the toast_text layout, for either text or string resources.
 * Every overload reaches show(Context, String), which skips empty text and falls back to the
 * application context when none is given. It then builds the toast in an RxJava action subscribed
 * on the Android main thread.
 */
package com.selrovia.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovia.app.R;
import com.selrovia.app.base.BaseApp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ToastUtil {


    public static void show(String msg) {
        show(BaseApp.getApplication(),msg);
    }

    public static void show(Context con,final String msg) {
        if (EmptyUtils.isEmpty(msg)) {
            return;
        }
        // Callers may pass a null context; the application context is used in its place.
        final Context context = con!=null ? con : BaseApp.getInstance().getApplicationContext();

        // subscribeOn(AndroidSchedulers.mainThread()) runs the subscription, and so the just()
        // emission, on the main thread. The toast is therefore created there even when show is
        // called from a background thread.
        Observable.just(msg).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LayoutInflater inflater = LayoutInflater.from(context);
                // The layout is inflated with no parent; the text goes into its mToastText view,
                // and the whole view replaces the toast's default one.
                View toastRoot = inflater.inflate(R.layout.toast_text, null);
                TextView mToastText = toastRoot.findViewById(R.id.mToastText);
                mToastText.setText(msg);
                toast.setView(toastRoot);
                toast.show();
            }
        });
    }

    public static void showCenter(String msg) {
        show(null, msg);
    }

    public static void showShort(String msg) {
        show(null,msg);
    }

    public static void showShort(Context con, String msg) {
        show(msg);
    }

    public static void showShort(int strResId) {
        showShort(BaseApp.getInstance(), strResId);
    }

    public static void showShort(Context context, int strResId) {
        Context con = context !=null ? context : BaseApp.getInstance().getApplicationContext();
        try {
            // A missing resource id throws Resources.NotFoundException, which is caught and
            // logged, so no toast appears.
            showShort(con, con.getResources().getString(strResId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public static void show(Context context, int strResId) {
        Context con = context !=null ? context : BaseApp.getInstance().getApplicationContext();
        try {
            String msg = con.getResources().getString(strResId);
            if (EmptyUtils.isEmpty(msg))
                return;
            show(con, msg);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public static void showCenter(int strResId) {
        try {
            // Uses the application instance's strings; lookup failures are logged and no toast is
            // shown.
            showCenter(BaseApp.getInstance().getString(strResId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
