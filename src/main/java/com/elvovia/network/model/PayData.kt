/*
 * Read-only payType and tn strings, left null unless set reflectively.
 */
package com.elvovia.network.model

class PayData {
    val payType: String? = null
    val tn: String? = null
}
