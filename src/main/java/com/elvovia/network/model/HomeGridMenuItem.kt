/*
 * One grid menu entry with a link, a category name, image URLs and optional string parameters, all
 * nullable.
 */
package com.elvovia.network.model

import java.io.Serializable

class HomeGridMenuItem : Serializable {
    var openUrl: String? = null
    var categoryName: String? = null
    var params: HashMap<String, String>? = null
    var imageUrl: String? = null
    var translationImage: String? = null
}
