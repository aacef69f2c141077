/*
 * Holds an agreement's name, version and number, each nullable and initially null.
 */
package com.elvovia.network.model

class Agreement {
    var agreementName: String? = null
    var agreementVersion: String? = null
    var agreementNo: String? = null
}
