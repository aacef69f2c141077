/*
 * Holds one image's source path, compressed path, link and optional bitmap.
 */
package com.elvovia.network.model

import android.graphics.Bitmap

class UploadImageData(var filePath: String?) {
    var compressPath: String? = null

    var imageLink: String? = null

    val compress = true

    var bitmap: Bitmap? = null
}
