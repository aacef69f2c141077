/*
 * Pairs a phone number with its area code, both nullable.
 */
package com.elvovia.network.model

class VerifyCodeInfo {
    var phoneNo: String? = null
    var areaCode: String? = null
}
