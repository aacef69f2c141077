/*
 * Serializable holder of a cancellation reason's text and its selected flag.
 */
package com.elvovia.network.model

import java.io.Serializable

class OrderCancelReason : Serializable {
    var reason: String? = null
    var select: Boolean = false
}
