/*
 * Holds one product property as a name and value pair.
 */
package com.elvovia.network.model

import java.io.Serializable

class ProductProp : Serializable {
    var propName: String? = null
    var propValue: String? = null
}
