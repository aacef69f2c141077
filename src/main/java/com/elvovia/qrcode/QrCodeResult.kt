/*
 * Nullable QR code fields, each read-only and initialized to null.
 */
package com.elvovia.qrcode

class QrCodeResult(){
    val address : String? = null

    /**
     * 转帐
     */
    val collect : List<String>? = null

    /**
     * 绑卡
     */
    val clientNo : String? = null

    /**
     * 二维码
     */
    val qrType : String? = null
}
