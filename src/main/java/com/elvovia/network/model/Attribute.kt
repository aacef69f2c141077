/*
 * Groups the selectable values of one spec type under its id and display name.
 */
package com.elvovia.network.model

import java.io.Serializable

class Attribute : Serializable {
    var specTypeId: String? = null
    var specType: String? = null

    var saleSpuSpecPropVoList: List<AttributeItem>? = null

    fun getAttributeTypeName() = specType

    /**
     * Copies specTypeId onto each item on every call, so getAttributeType on the returned items
     * matches this group; a null list returns null.
     */
    fun getAttribute(): List<AttributeItem>? {
        saleSpuSpecPropVoList?.forEach { item ->
            item?.specTypeId = this.specTypeId
        }
        return saleSpuSpecPropVoList;
    }
}
