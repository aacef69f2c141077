/*
 * Splash screen that starts MainActivity as soon as its views are set up and then finishes itself,
 * so pressing Back on the main screen does not return here.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import com.elvovia.R
import com.elvovia.base.BaseActivity

class SplashActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    override fun setViewListener() {
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_splash_layout
    }

    override fun initViewData() {
        launchNext()
    }

    private fun launchNext() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }
}
