/*
 * Load states for screens; Error replaces a null message with "unknown".
 */
package com.elvovia.viewmodel

sealed class LoadStatus(val msg: String?) {
    object Success : LoadStatus(null)
    class Error(msg: String?) : LoadStatus(msg ?: "unknown")
    object Loading : LoadStatus(null)
}
