/*
 * A row that can only be built from code, inflating its layout once; setValue writes an area
 * number and its name into the two text views.
 */
package com.elvovia.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.AreaNo

class AreaNoSelectItemView :FrameLayout{
    constructor(context:Context):super(context) {
        inflate(context, R.layout.area_no_select_item_view, this)
    }

    fun setValue(areaNo: AreaNo) {
        findViewById<TextView>(R.id.AreaNoTv).text = areaNo.areaNo
        findViewById<TextView>(R.id.nameTv).text = areaNo.name
    }
}
