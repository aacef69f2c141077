/*
 * Acts as the launch screen: it installs the system splash, handles VIEW deep links carrying
 * inviteCode or wallet_sign, then waits for privacy consent before routing to a Flutter page
 * chosen from stored Flutter preferences. For a deep link, the first app task whose top activity
 * belongs to this package is brought to the front and the value is sent to Flutter as a
 * FlutterBoost event. A signature is also posted on EventBus as a MsgEvent. If the main flow has
 * already been launched, the splash finishes there. Otherwise launchNext shows the privacy dialog
 * until the user agrees, and launchMain picks the merchant home, the main tab or the login page.
 */
package com.selrovia.app.activity

import android.app.ActivityManager
import android.app.ActivityManager.AppTask
import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.selrovia.app.R
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.BaseActivity
import com.selrovia.app.base.BaseApp
import com.selrovia.app.base.MainAppInit
import com.selrovia.app.config.Config
import com.selrovia.app.databinding.ActivitySplashLayoutBinding
import com.selrovia.app.dialog.UserPrivacyDialog
import com.selrovia.app.event.MsgEvent
import com.selrovia.app.router.JumpUtil
import com.selrovia.app.utils.CYSpUtils
import com.selrovia.app.utils.Settings
import com.selrovia.app.utils.ToastUtil
import com.idlefish.flutterboost.FlutterBoost
import org.greenrobot.eventbus.EventBus

class SplashActivity : BaseActivity<ActivitySplashLayoutBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        //必须在 super.onCreate(savedInstanceState) 前调用这个方法
        installSplashScreen()
        super.onCreate(savedInstanceState)
    }


    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        ActivityUtils.getInstance().currentActivity = this
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data
            if (data != null) {
                val inviteCode = data.getQueryParameter("inviteCode")
                // Stored even when null, so a VIEW link without inviteCode clears any earlier
                // value.
                BaseApp.inviteCode = inviteCode
                if (inviteCode != null) {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val recentTasks = am.appTasks
                    var flutterTask: AppTask? = null
                    for (recentTask in recentTasks) {
                        // Takes the first task, in the order appTasks returns them, whose top
                        // activity comes from this package.
                        if (recentTask.taskInfo.topActivity?.packageName == this.packageName) {
                            flutterTask = recentTask
                            break
                        }
                    }
                    if (flutterTask != null) {
                        flutterTask.moveToFront()
                        val params: Map<String, Any> = mapOf("inviteCode" to inviteCode)
                        FlutterBoost.instance()
                            .sendEventToFlutter("update_invite_code", params)
                        // Finishes early only if the main flow was launched before in this
                        // process; otherwise execution falls through, so wallet_sign is still
                        // checked and launchNext still runs.
                        if (BaseApp.launchMain) {
                            finish()
                            return
                        }
                    }
                }
                // Checked even after inviteCode handling when the screen did not finish, so a link
                // carrying both sends both events.
                val sign = data.getQueryParameter("wallet_sign")
                if (sign != null) {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val recentTasks = am.appTasks
                    var flutterTask: AppTask? = null
                    for (recentTask in recentTasks) {
                        if (recentTask.taskInfo.topActivity?.packageName == this.packageName) {
                            flutterTask = recentTask
                            break
                        }
                    }
                    if (flutterTask != null) {
                        flutterTask.moveToFront()
                        val params: Map<String, Any> = mapOf("sign" to sign)
                        FlutterBoost.instance()
                            .sendEventToFlutter("union_sign_result", params)
                        // WebOverseaActivity.onSignMessage subscribes to MsgEvent and passes the
                        // sign into its page.
                        EventBus.getDefault().post(MsgEvent(sign))
                        if (BaseApp.launchMain) {
                            finish()
                            return
                        }
                    }
                }
            }
        }
        // Passing false means MainAppInit.init runs here only when consent is given through the
        // dialog in this launch.
        launchNext(false)
    }

    override fun loadData() {

    }

    override fun setViewListener() {

    }

    private fun launchNext(needInitApp: Boolean) {
        // After onAgree saves consent, it calls this method again with true, so this check passes
        // the second time.
        if (!CYSpUtils.getAgreeUserPrivacyPolicy(this)) {
            val userPrivacyDialog = UserPrivacyDialog(this)
            userPrivacyDialog.setOnListener(object : UserPrivacyDialog.OnAgreeListener {
                override fun onAgree() {
                    CYSpUtils.setAgreeUserPrivacyPolicy(this@SplashActivity, true)
                    launchNext(true)
                }

                override fun onDisagree() {
                    // Consent stays unsaved, so the splash does not move on.
                    ToastUtil.show(this@SplashActivity, getString(R.string.privacy_tip_text))
                }

                override fun goAgreement() {
                    JumpUtil.jumpSystemWebView(this@SplashActivity, Config.agreementUrl())
                }

                override fun goPrivacy() {
                    JumpUtil.jumpSystemWebView(this@SplashActivity, Config.privacyUrl())
                }
            })
            userPrivacyDialog.show()
            return
        }
        if (needInitApp) {
            MainAppInit.init(BaseApp.getApplication())
        }
        launchMain()
    }

    private fun launchMain() {
        // Set before routing, so a later deep link that reaches the splash can finish early after
        // forwarding its value.
        BaseApp.launchMain = true
        val sp = getSharedPreferences(
            "FlutterSharedPreferences",
            MODE_PRIVATE
        )

        // The merchant home opens only when the page type is "merchant" and the merchant token is
        // non-empty; e.g. type "merchant" with an empty token falls through to the user-token
        // routing below.
        if ("merchant" == sp.getString("flutter.kHomePageType", "")) {
            val merchantToken: String? = sp.getString("flutter.MerchantAccessToken", "")
            if (!merchantToken.isNullOrEmpty()) {
                JumpUtil.openUrl("cyclient://flutter/merchant/home")
                finish()
                return
            }
        }

        val token: String? = sp.getString("flutter.accessToken", "")
        val userId: String? = sp.getString("flutter.userId", "")
        // Copied into Settings even when empty, before any route is chosen.
        Settings.setToken(token)
        Settings.setUserId(userId)

        // Both values are needed: a token with an empty userId goes to welcome_login.
        if (!token.isNullOrEmpty() && !userId.isNullOrEmpty()) {
            JumpUtil.openUrl("cyclient://flutter/main/tab")
        } else {
            JumpUtil.openUrl("cyclient://flutter/user/welcome_login")
        }

        finish()
    }
}
