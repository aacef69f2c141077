/*
 * Links a sku to one spec type and its chosen value through their ids.
 */
package com.elvovia.network.model

import java.io.Serializable

class SkuAttributeItem : Serializable {    //sku属性值
    var specTypeId: String? = null
    var specId: String? = null

    fun getAttributeValue() = specId

    fun getAttributeType() = specTypeId
}
