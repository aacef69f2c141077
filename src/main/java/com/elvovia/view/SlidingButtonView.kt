package com.elvovia.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.elvovia.R

/**
 * A list row that slides left to reveal its delete button. Its one child holds the row content
 * (sized to the screen width by the row) followed by the `tv_delete_button`; on release the row
 * settles fully open or closed, whichever is nearer. `scrollTo(0, 0)` closes it.
 */
class SlidingButtonView : HorizontalScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        overScrollMode = OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Half the button's width decides, e.g. a 160 px button opens once dragged past 80 px.
            val deleteWidth = findViewById<TextView>(R.id.tv_delete_button).width
            smoothScrollTo(if (scrollX >= deleteWidth / 2) deleteWidth else 0, 0)
        }
        return handled
    }
}
