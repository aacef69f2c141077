/*
 * Collects a six-entry payment password one entry at a time and shows each entry in its own cell.
 * add appends until six entries are held and writes the value to the cell that matches the new
 * length. Once the sixth entry arrives, add hands the whole password to the listener. remove
 * clears the last filled cell and drops the last entry.
 */
package com.elvovia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.elvovia.R

/**
 * 支付密码输入框
 */
class PasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the entered characters; its length decides which cell add and remove touch.
     */
    private val mPassword = StringBuilder()

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_pay_edit,this,true)
    }

    interface OnInputFinishedListener{
        fun onInputFinished(password:String)
    }

    private var onInputFinishedListener : OnInputFinishedListener ?=null
    fun setListener(listener:OnInputFinishedListener){
        onInputFinishedListener = listener
    }

    fun add(value:String){
        // Calls after the sixth entry are ignored, so the listener fires once per full password
        // until remove shortens it.
        if(mPassword.length<6){
            mPassword.append(value)
            when(mPassword.length){
                1-> findViewById<TextView>(R.id.tv1).text = value
                2-> findViewById<TextView>(R.id.tv2).text = value
                3-> findViewById<TextView>(R.id.tv3).text = value
                4-> findViewById<TextView>(R.id.tv4).text = value
                5-> findViewById<TextView>(R.id.tv5).text = value
                6-> findViewById<TextView>(R.id.tv6).text = value
            }
            // For example, the sixth add fills tv6 and passes all six entries to the listener.
            if(mPassword.length==6){
                onInputFinishedListener?.onInputFinished(mPassword.toString())
            }
        }
    }

    fun remove(){
        // Removing from an empty password does nothing.
        if(mPassword.isNotEmpty()){
            // The cell is chosen by the length before deleting: with 3 entries, tv3 is cleared and
            // the length drops to 2.
            when (mPassword.length) {
                1 -> findViewById<TextView>(R.id.tv1).text = ""
                2 -> findViewById<TextView>(R.id.tv2).text = ""
                3 -> findViewById<TextView>(R.id.tv3).text = ""
                4 -> findViewById<TextView>(R.id.tv4).text = ""
                5 -> findViewById<TextView>(R.id.tv5).text = ""
                6 -> findViewById<TextView>(R.id.tv6).text = ""
            }
            mPassword.deleteCharAt(mPassword.length-1)
        }
    }

}
