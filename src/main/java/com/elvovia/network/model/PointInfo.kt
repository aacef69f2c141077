/*
 * Points string, exchange rate string and exist flag, all read-only.
 */
package com.elvovia.network.model

class PointInfo {
    val exchangeRate: String? = null
    val exist: Boolean = false
    val points: String? = null
}
