/*
 * A code-only row that inflates its layout once; setText shows one name, and passing null leaves
 * the text empty.
 */
package com.elvovia.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.elvovia.R

class CityAreaListItemView :FrameLayout{

    constructor(context:Context):super(context) {
        inflate(context, R.layout.city_area_list_item_view, this)
    }

    fun setText(name:String?) {
        findViewById<TextView>(R.id.cityName).text = name
    }
}
