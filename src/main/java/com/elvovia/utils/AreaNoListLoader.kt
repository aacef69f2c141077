package com.elvovia.utils

import android.content.Context
import com.elvovia.network.model.AreaNo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reads the dialling codes from the bundled asset area_no.json: a JSON list in AreaNo's own shape,
 * e.g. {"name": "中国大陆", "tel": "86"}, in the order they are shown.
 */
class AreaNoListLoader {
    companion object {
        private const val FILE_NAME = "area_no.json"

        @JvmStatic
        fun load(context: Context?): List<AreaNo> {
            // Read synchronously on the caller's thread; the file is small.
            return context!!.assets.open(FILE_NAME).bufferedReader().use {
                Gson().fromJson(it, object : TypeToken<List<AreaNo>>() {}.type)
            }
        }
    }
}
