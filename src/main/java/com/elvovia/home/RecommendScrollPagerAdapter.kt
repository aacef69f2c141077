/*
 * Pager adapter that gives the recommend tabs one page per category, or a single page titled 推荐
 * when the list is empty. Each page is a new RecommendScrollFragment with an empty argument
 * bundle, so pages don't differ by position.
 */
package com.elvovia.home

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.elvovia.network.model.HomeTabMenuItem

class RecommendScrollPagerAdapter(contents: MutableList<HomeTabMenuItem>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * The list is kept by reference, so in-place edits by the caller appear after
     * notifyDataSetChanged.
     */
    private var mCategoryContents: MutableList<HomeTabMenuItem>

    override fun getCount(): Int {
        return if (!mCategoryContents.isNullOrEmpty()) {
            mCategoryContents.size
        } else {
            1
        }
    }

    override fun getItem(position: Int): Fragment {
        val fragment = RecommendScrollFragment()
        fragment.arguments = Bundle()
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (!mCategoryContents.isNullOrEmpty()) {
            // A category with a null categoryName throws here.
            mCategoryContents[position].categoryName!!
        } else {
            mutableListOf("推荐")[position]
        }
    }

    init {
        mCategoryContents = contents
    }
}
