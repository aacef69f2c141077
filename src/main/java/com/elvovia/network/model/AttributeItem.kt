/*
 * Describes one selectable spec value, with its id, name and image read through accessor methods.
 */
package com.elvovia.network.model

import java.io.Serializable

class AttributeItem : Serializable {    //普通属性值
    var specTypeId: String? = null
    var specId: String? = null
    var specName: String? = null
    var specImg: String? = null

    fun getAttributeValue() = specId

    fun getAttributeValueName() = specName

    /**
     * Stays null until Attribute.getAttribute copies the owning type's id in, unless the data
     * already set it.
     */
    fun getAttributeType() = specTypeId
}
