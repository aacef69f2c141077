/*
 * Debug screen whose switch changes the API mode stored in Settings and whose buttons open the H5
 * address from Config in a web view or start MainActivity; all wiring happens in initViewData and
 * the other hooks stay empty.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import com.elvovia.Config
import com.elvovia.base.BaseActivity
import com.elvovia.databinding.QuickDebugActivityBinding
import com.elvovia.router.JumpUtil
import com.elvovia.utils.Settings

/**
 * 调试功能类
 */
class QuickDebugActivity : BaseActivity<QuickDebugActivityBinding>() {

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        // The switch shows the inverse of isDebugApi; toggling stores "0" when checked and "1"
        // when unchecked, and clears the saved token and user id.
        binding.debugSwitch.isChecked = !Settings.isDebugApi()
        binding.debugSwitch.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            Settings.setDebugApi(if (b) "0" else "1")
            Settings.setToken("")
            Settings.setUserId("")
        }

        binding.debugButton1.text = "测试接口"
        binding.debugButton1.setOnClickListener {
            JumpUtil.goWebView(Config.h5Url())
        }

        binding.debugButton2.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        binding.debugButton3.setOnClickListener {
        }

    }

    override fun loadData() {

    }


    override fun setViewListener() {
    }

}
