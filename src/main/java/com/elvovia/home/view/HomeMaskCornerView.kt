/*
 * Paints a filled shape in a fixed color: a 100 px square with the area of a 50 px circle centred
 * at (100,100) cut out of it.
 */
package com.elvovia.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class HomeMaskCornerView : View {

    private val mPaint = Paint()

    /**
     * The square runs from (10,10) to (110,110) in view pixel coordinates.
     */
    private val rectF = RectF(10f, 10f, 110f, 110f)

    private val path1 = Path()
    private val path2 = Path()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //设置抗锯齿
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        // The first fill uses a transparent color, so it leaves no visible mark.
        mPaint.color = Color.TRANSPARENT

        path1.addRect(rectF, Path.Direction.CCW)
        canvas?.drawPath(path1, mPaint)

        mPaint.color = Color.parseColor("#8E836F")
        path2.addCircle(100f, 100f, 50f, Path.Direction.CCW)
        // DIFFERENCE removes the circle's area from the square, so the second fill covers the
        // square minus the part the circle overlaps.
        path1.op(path2, Path.Op.DIFFERENCE)
        canvas?.drawPath(path1, mPaint)

    }

}
