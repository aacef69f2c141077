/*
 * A fragment that only gives `BaseFragment` the `feed_fragment` layout. Its view, data, listener
 * and load hooks do nothing.
 */
package com.elvovia.fragment

import android.view.View
import com.elvovia.R
import com.selrovia.app.base.BaseFragment

class FeedFragment : BaseFragment<androidx.viewbinding.ViewBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.feed_fragment
    }

    override fun initView(view: View) {
    }

    override fun initViewData() {
    }

    override fun setViewListener() {
    }

    override fun loadData() {
    }
}
