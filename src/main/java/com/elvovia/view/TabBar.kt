package com.elvovia.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elvovia.R
import com.elvovia.databinding.LayoutTabBarBinding

/**
 * 首页底部Tab栏
 *
 * Each tab button's view id keys the fragment it shows. A tab's fragment is added to the container
 * the first time it is shown; after that, switching tabs only hides and shows fragments, so the
 * fragments get onHiddenChanged.
 */
class TabBar : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val binding = LayoutTabBarBinding.inflate(LayoutInflater.from(context), this)

    private lateinit var mFragments: SparseArray<Fragment>
    private lateinit var mFragmentManager: FragmentManager
    private var mContainerId = 0

    /**
     * Keys of fragments are the tab button ids (R.id.mButton0, R.id.mButton2). The first tab is
     * shown at once.
     */
    fun setFragmentManager(fragments: SparseArray<Fragment>, containerId: Int, fragmentManager: FragmentManager) {
        mFragments = fragments
        mContainerId = containerId
        mFragmentManager = fragmentManager

        // A tab's icon switches to it as its button does.
        binding.mButton0.setOnClickListener { selectTab(R.id.mButton0) }
        binding.mButton0Icon.setOnClickListener { selectTab(R.id.mButton0) }
        binding.mButton2.setOnClickListener { selectTab(R.id.mButton2) }
        binding.mButton2Icon.setOnClickListener { selectTab(R.id.mButton2) }
        selectTab(R.id.mButton0)
    }

    private fun selectTab(buttonId: Int) {
        val transaction = mFragmentManager.beginTransaction()
        for (i in 0 until mFragments.size()) {
            val fragment = mFragments.valueAt(i)
            if (mFragments.keyAt(i) == buttonId) {
                if (!fragment.isAdded) {
                    transaction.add(mContainerId, fragment)
                }
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // Run at once, so a quick second tap already sees this tab's fragment as added.
        transaction.commitNow()

        // The buttons are not in a RadioGroup, so the other one is unchecked here.
        binding.mButton0.isChecked = buttonId == R.id.mButton0
        binding.mButton0Icon.isSelected = buttonId == R.id.mButton0
        binding.mButton2.isChecked = buttonId == R.id.mButton2
        binding.mButton2Icon.isSelected = buttonId == R.id.mButton2
    }
}
