/*
 * Load states: Loading, Success, or Error, whose null message becomes "unknown".
 */
package com.selrovia.app.viewmodel

sealed class LoadStatus(val msg: String?) {

    object Loading: LoadStatus(null)

    object Success : LoadStatus(null)

    class Error(msg: String?): LoadStatus(msg ?: "unknown")

}
