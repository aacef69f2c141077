/*
 * A DoraemonKit tool entry that lets a debug session jump into the app's normal MainActivity from
 * the debug panel, using its own icon and label resources.
 */
package com.elvovia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elvovia.R
import com.elvovia.activity.MainActivity
import com.didichuxing.doraemonkit.kit.AbstractKit

class EnterOverseaKit :AbstractKit() {
    override fun onAppInit(context: Context?) {

    }

    @DrawableRes
    override fun getIcon(): Int = R.drawable.ic_launcher_foreground
    @StringRes
    override fun getName(): Int = R.string.debug_enter_oversea
    override fun onClickWithReturn(activity: Activity): Boolean {
        //从首页进入
        activity.startActivity(Intent(activity, MainActivity::class.java))
        return super.onClickWithReturn(activity)
    }
}
