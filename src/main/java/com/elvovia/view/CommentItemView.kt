/*
 * A comment row showing a commenter's nick, circular avatar, comment text and a strip of image
 * thumbnails. setData rebuilds everything from its arguments on each call, so a reused view keeps
 * nothing from the previous comment.
 */
package com.elvovia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader

class CommentItemView :RelativeLayout{
    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle:Int): this(context, attrs, defStyle, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle:Int, defStyleRes:Int) :super(context, attrs, defStyle, defStyleRes) {
        inflate(context, R.layout.comment_item_view, this)
    }


    fun setData(nick:String?, iconUrl:String?, comment:String?, images:List<String>?) {
        findViewById<TextView>(R.id.mNickTv).text = nick
        findViewById<TextView>(R.id.commentText).text = comment
        HImageLoader.loadCircle(context, iconUrl, 0, findViewById<ImageView>(R.id.mIcon))
        // Old thumbnails are cleared first; without this, rebinding would append new images after
        // the previous comment's ones.
        findViewById<LinearLayout>(R.id.imageViewLayout).removeAllViews()
        // A null images list leaves the strip empty, and null entries inside the list are skipped.
        images?.forEach { imageUrl ->
            if (imageUrl != null) {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Each thumbnail is a center-cropped 50dp square with a 10dp end margin, added to
                // the strip before its image loads.
                val size = DeviceUtil.dp2px(context, 50f)
                imageView.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    marginEnd = DeviceUtil.dp2px(context, 10f)
                }
                findViewById<LinearLayout>(R.id.imageViewLayout).addView(imageView)
                HImageLoader.load(context ,imageUrl ,imageView)
            }
        }
    }
}
