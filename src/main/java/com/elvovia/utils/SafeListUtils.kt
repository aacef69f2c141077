/*
 * Returns the element at pos, or null when the list is empty or pos is outside 0 until size; a
 * null result can also be a stored null element.
 */
package com.elvovia.utils

import com.selrovia.app.utils.EmptyUtils

class SafeListUtils {
    companion object {
        @JvmStatic
        fun <T>getSafe(list: List<T>?, pos: Int): T? {
            if (EmptyUtils.isEmpty(list) || pos < 0) return null
            if (pos >= list!!.size) return null
            return list[pos]
        }
    }
}
