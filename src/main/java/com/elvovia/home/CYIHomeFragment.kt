/*
 * Home-screen fragment that opens a web dialog during its data setup. It sizes a full-width top
 * banner and two inset image cards, and sends taps on them to web pages through JumpUtil. Each
 * time the fragment becomes visible, it sets the status bar style and logs a home page view event.
 * It does this on resume while not hidden, and again when it is unhidden.
 */
package com.elvovia.home

import android.view.View

import com.elvovia.R
import com.selrovia.app.base.BaseFragment
import com.elvovia.bi.APP_HOME_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.dialog.HomeH5Dialog
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.StatusBarUtils

import kotlinx.android.synthetic.main.cyi_home_fragment.view.*

class CYIHomeFragment : BaseFragment<androidx.viewbinding.ViewBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.cyi_home_fragment
    }

    override fun initView(view: View) {
    }

    override fun setViewListener() {
    }

    override fun initViewData() {
        // The dialog is shown through the activity's fragment manager rather than this fragment's
        // child manager.
        HomeH5Dialog().show(requireActivity().supportFragmentManager, "HomeH5Dialog")
    }

    override fun loadData() {
        // The size change runs inside post, so it happens after the view is attached; the banner's
        // height is set equal to the screen width before the image loads.
        this@CYIHomeFragment.view!!.topImageView.post {
            this@CYIHomeFragment.view!!.topImageView.layoutParams.height = DeviceUtil.getScreenWidth()
            HImageLoader.load(context, R.drawable.bg_home_h5_enter, this@CYIHomeFragment.view!!.topImageView)
        }

        // The card width is the screen width minus 51dp. For example, a 1080px screen at density 3
        // gives 1080 − 153 = 927px wide and 927 × 0.5627 ≈ 521px high after toInt.
        val imageWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(8 * 6 + 3f)
        val imgHeight = imageWidth * 0.5626911314984709
        view!!.homeImageView1.layoutParams.height = imgHeight.toInt()
        view!!.homeImageView1.layoutParams.width = imageWidth
        view!!.homeImageView2.layoutParams.height = imgHeight.toInt()
        view!!.homeImageView2.layoutParams.width = imageWidth
        view!!.homeView1.setOnClickListener {
            JumpUtil.goWebView("https://guide.example/Tips/")
        }
        view!!.homeView2.setOnClickListener {
            JumpUtil.goWebView("https://guide.example/Strategy/")
        }

        view!!.topImageView.setOnClickListener {
            JumpUtil.goWebView("https://mobile.example/")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, false)
            AppEventUtils.pageEvent(APP_HOME_PAGE)
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment switched by show and hide still gets onResume while hidden, so the same
        // visible check is repeated here.
        if (!isHidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, false)
            AppEventUtils.pageEvent(APP_HOME_PAGE)
        }
    }
}
