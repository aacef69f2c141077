/*
 * Inflates the guide item layout into itself and lets a caller fill in its picture, title and body
 * text.
 */
package com.elvovia.wallet

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elvovia.R

class WalletGuideItemView(context: Context) :
    RelativeLayout(context) {

    init {
        inflate(context, R.layout.wallet_create_guide_item, this)
    }

    /**
     * Looks the child views up on each call, so the same view can be refilled; image is a drawable
     * resource id.
     */
    fun setData(image: Int, title: String, text: String) {
        val mTitleTv = findViewById<TextView>(R.id.mTitleTv)
        val mTextTv = findViewById<TextView>(R.id.mTextTv)
        val mImageView = findViewById<ImageView>(R.id.mImageView)
        mTitleTv.text = title
        mTextTv.text = text
        mImageView.setImageResource(image)
    }
}
