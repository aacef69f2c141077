/*
 * A DoraemonKit tool entry that shows a quick-debug icon and label in the debug panel and, when
 * tapped, opens QuickDebugActivity from the activity that received the tap.
 */
package com.elvovia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elvovia.R
import com.elvovia.activity.QuickDebugActivity
import com.didichuxing.doraemonkit.kit.AbstractKit

class DebugConfigKit :AbstractKit() {
    override fun onAppInit(context: Context?) {

    }

    @DrawableRes
    override fun getIcon(): Int = R.drawable.ic_debug_quick
    @StringRes
    override fun getName(): Int = R.string.debug_quick_config
    override fun onClickWithReturn(activity: Activity): Boolean {
        //跳转快速设置页面
        activity.startActivity(Intent(activity, QuickDebugActivity::class.java))
        // The base implementation's return value is passed through unchanged, so launching the
        // screen does not alter the click's result.
        return super.onClickWithReturn(activity)
    }
}
