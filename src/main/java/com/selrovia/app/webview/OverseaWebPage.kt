package com.selrovia.app.webview

/**
 * What OverseaJSBridge asks of the page it serves. Both WebOverseaActivity classes are such pages.
 */
interface OverseaWebPage {
    var shareText: String?

    fun showShareButton()

    fun shareClick()

    fun hideNav(hidden: Boolean)

    fun setNavTitle(navTitle: String?)

    fun setPayResult(message: String?)
}
