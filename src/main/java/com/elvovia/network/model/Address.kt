/*
 * Holds one postal address with its region names and codes, contact person and phone, and derives
 * display strings and a region path from them.
 */
package com.elvovia.network.model

import java.io.Serializable

data class Address(
    var province: String?,
    var provinceCode: String?,
    var city: String?,
    var cityCode: String?,
    var area: String?,
    var areaCode: String?,
    var street: String?,
    var streetCode: String?,
    var defaultAddr: String?,
    var fullAddress: String?,
    var mobileAreaCode: String?,
    var contactMobile: String?,
    var contactPerson: String?,
    var addrId: String?
) : Serializable {

    fun nick(): String = contactPerson ?: ""

    fun mobile(): String = "$mobileAreaCode $contactMobile"

    /**
     * The parts are joined with no separator; a missing (null) part is skipped.
     */
    fun address(): String = listOfNotNull(province, city, area, street, fullAddress).joinToString("")

    /**
     * Builds a new list on each read, in the order province, city, area and street. A level is
     * added only when both its name and its code are non-null, and its name fills both name slots
     * of CityArea. For example, a null cityCode leaves out only the city entry.
     */
    val cityArea: ArrayList<CityArea>
        get() {
            val cityAreaList = ArrayList<CityArea>()
            if (province != null && provinceCode != null) {
                cityAreaList.add(CityArea(provinceCode, province, province))
            }
            if (city != null && cityCode != null) {
                cityAreaList.add(CityArea(cityCode, city, city))
            }
            if (area != null && areaCode != null) {
                cityAreaList.add(CityArea(areaCode, area, area))
            }
            if (street != null && streetCode != null) {
                cityAreaList.add(CityArea(streetCode, street, street))
            }
            return ArrayList(cityAreaList)
        }
}
