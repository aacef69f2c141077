/*
 * Shows account settings whose header and shortcuts follow the login state read from Settings. On
 * each resume the screen either asks the view model to query the user or shows the logged-out
 * placeholder name and default icon. When the query runs, the profile LiveData fills the name and
 * avatar through updateProfile. The profile, address and account-deletion entries send a
 * logged-out user to the login prompt instead of opening their page. Logout, cache cleaning, and
 * the terms and privacy pages are plain click handlers.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.APP_SETTING_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.network.model.ProfileInfo
import com.elvovia.profile.ProfileInfoActivity
import com.elvovia.router.JumpUtil
import com.elvovia.utils.DataCleanManager
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.Settings
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.utils.visibleOrGone
import com.elvovia.viewmodel.UserInfoViewModel

class SettingActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    private val viewModel: UserInfoViewModel by viewModels()

    override fun setContentViewId(): Int {
        return R.layout.setting_activity
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.versionText).text = "v${Utils.getVersionName()}"
    }

    override fun setViewListener() {
        viewModel.profileData().observe(
            this,
            object : Observer<ProfileInfo?> {
                override fun onChanged(profileInfo: ProfileInfo?) {
                    updateProfile(profileInfo)
                }
            }
        )
        findViewById<RelativeLayout>(R.id.topView).setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            startActivity(Intent(this, ProfileInfoActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.addressView).setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            JumpUtil.openUrl("cyclient://flutter/address/address_list")
        }
        // Visibility follows the login state; onResume sets it again after a login from here.
        findViewById<LinearLayout>(R.id.logoutView).visibility =
            Settings.isLoggedIn().visibleOrGone()
        // Logging out needs confirmation: the negative button does nothing, and the positive one
        // calls Settings.logout and then closes this screen.
        findViewById<LinearLayout>(R.id.logoutView).setOnClickListener {
            val dialog = AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定退出登录？")
                .setNegativeButton(
                    "取消"
                ) { dialog, which -> }
                .setPositiveButton(
                    "确定"
                ) { dialog, which ->
                    Settings.logout()
                    finish()
                }
                .create()
            dialog.show()
        }
        findViewById<LinearLayout>(R.id.accountSafeView).setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            JumpUtil.openUrl("cyclient://flutter/user/account/delete")
        }
        findViewById<LinearLayout>(R.id.cleanCacheView).setOnClickListener {
            // The success toast appears as soon as clearAllCache returns, without checking any
            // result from it.
            DataCleanManager.clearAllCache(this)
            ToastUtil.show(getString(R.string.operation_success))
        }
        findViewById<LinearLayout>(R.id.userAgreeView).setOnClickListener {
            JumpUtil.jumpSystemWebView(this, "https://terms.example/TermsOfUse.html")
        }
        findViewById<LinearLayout>(R.id.privayView).setOnClickListener {
            JumpUtil.jumpSystemWebView(this, "https://terms.example/Privacy.html")
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the profile page or from a login refreshes
        // the header.
        if (Settings.isLoggedIn()) {
            viewModel.queryUserInfo()
        } else {
            // When logged out, no query is made, and the placeholder text and icon replace any
            // profile shown earlier.
            findViewById<TextView>(R.id.userNick).text = "登录/注册"
            findViewById<ImageView>(R.id.userImage).setImageResource(R.drawable.icon_user_default)
        }
        findViewById<LinearLayout>(R.id.logoutView).visibility = Settings.isLoggedIn().visibleOrGone()
        AppEventUtils.pageEvent(APP_SETTING_PAGE)
    }

    private fun updateProfile(profileInfo: ProfileInfo?) {
        // A null profile sets the name to null, and the avatar loader then receives a null photo.
        findViewById<TextView>(R.id.userNick).text = profileInfo?.nickDisplay()
        HImageLoader.loadCircle(
            this,
            profileInfo?.photo,
            0,
            findViewById<ImageView>(R.id.userImage)
        )
    }

    /**
     * This screen reads no intent extras.
     */
    override fun initBundleData(savedInstanceState: Bundle?) {
    }

    /**
     * Nothing loads at start because the profile is requested in onResume.
     */
    override fun loadData() {
    }
}
