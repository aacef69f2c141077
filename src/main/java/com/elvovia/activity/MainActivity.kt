/*
 * Sets up the home screen by building its tab fragments and handing them to the tab bar.
 * initViewData first creates a home fragment and a profile fragment through the fragment manager's
 * factory, keyed by button id in a sparse array. It then gives that array, the container id and
 * the fragment manager to the tab bar, so fragments must exist before initTabBar runs.
 */
package com.elvovia.activity

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.databinding.ActivityMainOverseaBinding
import com.elvovia.fragment.ProfileFragment
import com.elvovia.home.HomePageFragment

/**
 * 项目首页页面，主要进行首页逻辑的初始化和切换
 */
class MainActivity : BaseActivity<ActivityMainOverseaBinding>() {
    /**
     * Keys are tab button view ids; the 4 is only an initial capacity, and two entries are put.
     */
    private val mFragmentsMap = SparseArray<Fragment>(4)

    override fun initViewData() {
        initFragments()
        initTabBar()
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post {
        }
    }

    private fun initFragments() {
        mFragmentsMap.apply {
            put(
                R.id.mButton0,
                supportFragmentManager.fragmentFactory.instantiate(
                    classLoader, HomePageFragment::class.java.name
                )
            )
            put(
                R.id.mButton2,
                supportFragmentManager.fragmentFactory.instantiate(
                    classLoader, ProfileFragment::class.java.name
                )
            )
        }
    }

    private fun initTabBar() {
        // The tab bar receives the whole map, so it must be filled before this call.
        binding.mTabBar.setFragmentManager(
            mFragmentsMap, R.id.fragments, supportFragmentManager
        )
    }

    override fun loadData() {}

    override fun initBundleData(savedInstanceState: Bundle?) {}

    override fun setViewListener() {}

}
