/*
 * Pairs a name with a private tel value, which is readable only through areaNo.
 */
package com.elvovia.network.model

import java.io.Serializable

public data class AreaNo(var name: String, private val tel: String) : Serializable {

    val areaNo: String get() = tel
}
