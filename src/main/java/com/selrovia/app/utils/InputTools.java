/*
 * Shows or hides the soft keyboard for a given view through the input method service.
 */
package com.selrovia.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputTools {

	public static void HideKeyboard(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method reports active; any exception is
			// logged, not thrown.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	public static void ShowKeyboard(View v) {
		((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}
}
