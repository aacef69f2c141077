/*
 * A DoraemonKit tool entry for the network monitor: the panel shows its icon and label, and a tap
 * starts NetworkMonitorActivity, then hands back the base class's click result.
 */
package com.elvovia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elvovia.R
import com.elvovia.network.httpclient.NetworkMonitorActivity
import com.didichuxing.doraemonkit.kit.AbstractKit

class NetworkMonitorKit: AbstractKit() {
    override fun onAppInit(context: Context?) {

    }

    @DrawableRes
    override fun getIcon(): Int = R.drawable.ic_debug_network_monitor

    @StringRes
    override fun getName(): Int = R.string.debug_network_monitor

    override fun onClickWithReturn(activity: Activity): Boolean {
        val intent = Intent(activity, NetworkMonitorActivity::class.java)
        // Unlike the other kit entries, this launch adds FLAG_ACTIVITY_NEW_TASK, so the system
        // places the monitor screen according to its task affinity instead of plainly stacking it
        // on the caller.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        return super.onClickWithReturn(activity)
    }
}
