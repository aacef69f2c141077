/*
 * Read-only payment query fields: payable amount, currency, deadline, merchant, order and payment
 * numbers; all default to null.
 */
package com.elvovia.network.model

class PayQueryData {
    val amountPayable: String? = null
    val currencyNo: String? = null
    val currencySymbol: String? = null
    val deadline: String? = null
    val merchantCode: String? = null
    val merchantName: String? = null
    val orderCreateTime: String? = null
    val orderNo: String? = null
    val paymentNo: String? = null
}
