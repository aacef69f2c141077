/*
 * Describes one region level by code and names, and its name and no getters replace null with an
 * empty string.
 */
package com.elvovia.network.model

import java.io.Serializable

public data class CityArea(var areaNo: String?, var areaCnName: String?, var areaEnName: String?) : Serializable {


    val name: String get() = areaCnName ?: ""
    val no: String get() = areaNo ?: ""
}
