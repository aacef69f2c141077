/*
 * Header bar that sets its background, inflates its layout and closes the hosting Activity when
 * the left button is tapped.
 */
package com.elvovia.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout

import com.elvovia.R
import kotlinx.android.synthetic.main.product_detail_header_view.view.*

class ProductDetailHeader : FrameLayout {
    // Each shorter constructor forwards to the four-argument one, so the background, layout and
    // back handler are set up whichever constructor is used.
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        setBackgroundResource(R.drawable.bg_app_header)
        inflate(context,R.layout.product_detail_header_view,this)
        common_header_left_btn.setOnClickListener { onBack() }
    }

    // The Activity check comes first because an Activity is itself a ContextWrapper; otherwise
    // only one wrapper level is unwrapped, and if no Activity is found nothing happens.
    fun onBack(){
        val context = context
        if (context is Activity){
            context.finish()
        }else if (context is ContextWrapper){
            val bc = context.baseContext
            if (bc is Activity){
                bc.finish()
            }
        }
    }
}
