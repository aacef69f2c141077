/*
 * Reads list[pos] without throwing: a null or empty list, or a pos outside 0 until size, gives
 * null, as does a stored null.
 */
package com.selrovia.app.utils

class SafeListUtils {

    companion object {
        /**
         * 数组中指定位置获取数据，以防越界
         */
        @JvmStatic
        fun <T> getSafe(list: List<T?>?, pos: Int): T? {
            return if (EmptyUtils.isEmpty(list) || pos < 0) {
                null
            } else if (pos >= list!!.size) {
                null
            } else list[pos]
        }

    }

}
