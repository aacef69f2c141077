/*
 * Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), written for this project.
 * No payment app is started and nothing is paid. startPay delivers, posted on the main thread, the
 * result the plugin would return to the calling activity's onActivityResult: request code
 * REQUEST_CODE, RESULT_OK, and an extra "pay_result" of "fail" when the order (tn) is empty, else
 * "cancel" (the user never got to pay). A context that is not an Activity gets no result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra("pay_result", TextUtils.isEmpty(orderInfo) ? "fail" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    deliverResult(activity, data);
                }
            }
        });
        return PLUGIN_VALID;
    }

    /** Activity.onActivityResult is protected, so it is reached by reflection (dispatched virtually). */
    private static void deliverResult(Activity activity, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the pay result", e);
        }
    }
}
