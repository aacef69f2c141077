/*
 * Hides or shows the soft keyboard for a given view through the system input method service.
 */
package com.elvovia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Description: 输入工具
 */
public class InputTools {


    /**
     * 收起输入法键盘
     *
     * @param txt EditText
     */
    public static void HideKeyboard(View txt) {
        // Failures, such as a null view, are only logged, so hiding can be called without checks.
        try {
            InputMethodManager imm = ((InputMethodManager) txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(txt.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 打开输入法键盘
     *
     * @param txt EditText
     */
    public static void ShowKeyboard(View txt) {
        Context context = txt.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without an explicit user request; unlike
        // HideKeyboard, errors here propagate to the caller.
        imm.showSoftInput(txt, InputMethodManager.SHOW_FORCED);
    }

}
