/*
 * A quantity stepper that keeps buyCount between 1 and maxCount and mirrors it in the buy_count
 * text field. Plus and minus presses share one 500 ms debounce and then go through changeBuyCount,
 * which clamps the value, writes the text and calls callBackCountModify to notify the listener and
 * recolor the buttons. Typed text instead reaches checkInputNum through the TextWatcher and is
 * reported only when the count really changes. setBuyCount writes a value without notifying, and
 * setMaxBuyCount moves the limit and refreshes the button colors.
 */
package com.elvovia.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.elvovia.R
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.LogUtils
import com.elvovia.utils.ToastUtil

import kotlinx.android.synthetic.main.product_edit_count_view.view.*

class ProductEditCountView : LinearLayout {
    // Optional listener; while it is null, a change only refreshes the button colors.
    private var buyCountCallback: BuyCountCallback? = null
    private var buyCount = 1
    // Upper bound that every clamp uses; setMaxBuyCount replaces it.
    private var maxCount = 100

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    // The shorter constructors chain here, so each instance inflates its layout and wires its
    // listeners once.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.product_edit_count_view, this)
        init()
    }

    private fun init() {
        setBackgroundResource(R.drawable.buy_count_text_edit_selector)
        buy_count.setText("" + buyCount)
        plus_btn.setOnClickListener { onClickPlus() }
        // Returning true consumes the long press, so the ordinary click does not also fire; the
        // one step posted after 200 ms still passes the debounce in onClickPlus.
        plus_btn.setOnLongClickListener {
            postDelayed({ onClickPlus() }, 200)
            true
        }
        minus_btn.setOnClickListener { onClickMinus() }
        minus_btn.setOnLongClickListener { postDelayed({ onClickMinus() }, 200); true }


        buy_count.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // This snapshot is taken before validation, so that only a real difference
                // triggers the callback.
                val before = buyCount
                checkInputNum(s.toString())
                // A typed count reaches the callback like a step; steps and setBuyCount change
                // buyCount before their setText, so they pass here unchanged.
                if (buyCount != before) callBackCountModify()
            }
        })
    }

    private fun checkInputNum(num: String) {
        if (EmptyUtils.isEmpty(num)) {
            // This setText fires the watcher again while still inside this pass.
            buy_count.setText("1")
            buyCount = 1
            return
        }

        val inputNum = Integer.parseInt(num)

        // Zero becomes 1 and anything above maxCount is clamped; with maxCount 100, typing 250
        // shows 100. The watcher hands a changed value on to the callback.
        if (inputNum == 0) {
            buy_count.setText("1")
            buyCount = 1
        } else if (inputNum > maxCount) {
            // buyCount is assigned before setText, so the nested watcher pass parses the clamped
            // text, finds no change and leaves the report to the outer pass.
            buyCount = maxCount
            buy_count.setText("" + maxCount)
        } else {
            // In-range values are kept as typed, with no text rewrite.
            buyCount = inputNum
        }

    }

    // Notifies first, then recolors the buttons from the text now shown.
    private fun callBackCountModify() {
        if (buyCountCallback != null) {
            buyCountCallback!!.setCount(buyCount)
        }
        updatePlusMinusButtonState()
    }


    /******************************************************
     * plus button click listener
     */

    //记录最后一次点击的时间戳，初始化为0。
    @Volatile
    private var lastPressTime: Long = 0
    private fun onClickPlus() {
        val pressTime = System.currentTimeMillis()
        //判断本次点击时间和最后一次点击时间的时间差
        if (pressTime - lastPressTime < 500) {
            return
        }

        //将上次时间更新为本次时间
        lastPressTime = pressTime

        changeBuyCount(1)

        // Clearing focus takes the cursor out of the field after a step.
        buy_count.clearFocus()
    }

    /******************************************************
     * minus button click listener
     */
    private fun onClickMinus() {
        val pressTime = System.currentTimeMillis()
        //判断本次点击时间和最后一次点击时间的时间差
        if (pressTime - lastPressTime < 500) {
            return
        }
        //将上次时间更新为本次时间
        lastPressTime = pressTime

        changeBuyCount(-1)
        buy_count.clearFocus()
    }


    // The colors come from the displayed text, not the field. For example, with maxCount 5 and
    // text "5", plus turns grey and minus stays black.
    private fun updatePlusMinusButtonState() {
        try {
            val buyCount = Integer.parseInt(buy_count.text.toString())
            if (buyCount == 1 && maxCount == 1) {
                updateMinusButtonUI(false)
                updatePlusButtonUI(false)
            }else if (buyCount >= maxCount) {
                updatePlusButtonUI(false)
                updateMinusButtonUI(true)
            } else if (buyCount <= 1) {
                updateMinusButtonUI(false)
                updatePlusButtonUI(true)
            } else {
                updatePlusButtonUI(true)
                updateMinusButtonUI(true)
            }
        } catch (e: NumberFormatException) {
            // With unparsable text only a log is written, and the colors stay as they were.
            LogUtils.e(e.message)
        }

    }


    fun setBuyCountCallback(buyCountCallback: BuyCountCallback?) {
        this.buyCountCallback = buyCountCallback
    }

    // buyCount is set before setText, so the watcher sees no change: no callback, no recolor, and
    // no clamping against maxCount.
    fun setBuyCount(buyCount: Int) {
        this.buyCount = buyCount
        if(buy_count != null){
            buy_count.clearFocus()
            buy_count.setText("" + buyCount)
            buy_count.clearFocus()
        }
    }

    // Clamps after stepping; with maxCount 100 and buyCount 100, a +1 gives 101 and is cut back to
    // 100.
    private fun changeBuyCount(change: Int) {

        try {
            buyCount += change
            if (buyCount <= 0) {
                buyCount = 1
            }
            if (buyCount >= maxCount) {
                buyCount = maxCount
            }


            // Strips leading and trailing characters at or below a space before parsing, the same
            // rule String.trim uses.
            var inputNum = buy_count.text.toString()
            var startIndex = 0
            var endIndex = inputNum.length - 1
            var demarcation = false//定界
            while (startIndex <= endIndex) {
                val temp = if (demarcation) inputNum[endIndex] else inputNum[startIndex]
                val b = temp <= ' '
                if (!demarcation) {
                    if (!b) {
                        demarcation = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (b) {
                        endIndex--
                    } else {
                        break
                    }
                }
            }

            inputNum = inputNum.subSequence(startIndex, endIndex+1).toString()
            val inputInt = Integer.parseInt(inputNum)
            // When the text already equals the clamped count, nothing moved. For example, with max
            // 3 and text "3", a plus press shows the limit toast and returns.
            if (inputInt == buyCount){
                if (change > 0) ToastUtil.show("限购$inputInt"+"件")
                return
            }
            // buyCount already matches this text, so the watcher stays quiet and only the next
            // call notifies.
            buy_count.setText(buyCount.toString())

            callBackCountModify()
        } catch (e: NumberFormatException) {
            // buyCount has already been stepped when parsing fails here.
            ToastUtil.show(context, "对不起, 您输入的份数不是有效的数字, 请检查后再试.")
        }

    }

    // Only the color changes; a disabled button still accepts clicks.
    private fun updateMinusButtonUI(enable: Boolean) {
        minus_btn_icon.setBackgroundResource(if (enable) R.color.black else R.color.cl_838587)
    }

    private fun updatePlusButtonUI(enable: Boolean) {
        // The plus icon is drawn as two bars, so both are recolored.
        plus_btn_h.setBackgroundResource(if (enable) R.color.black else R.color.cl_838587)
        plus_btn_v.setBackgroundResource(if (enable) R.color.black else R.color.cl_838587)
    }

    fun setMaxBuyCount(maxPurchaseAmount: Int) {
        this.maxCount = maxPurchaseAmount
        // The current count is not clamped to the new limit; only the colors are refreshed.
        updatePlusMinusButtonState()
    }

    interface BuyCountCallback {
        fun setCount(count: Int)
    }
}
