/*
 * Describes one media item; type defaults to 1 and both URLs default to empty strings.
 */
package com.elvovia.network.model

import java.io.Serializable

class MediaEntity : Serializable {
    var type: Int = 1
    var coverUrl: String? = ""
    var videoUrl: String? = ""
}
