/*
 * Carries one image through upload: its source path, an optional bitmap, the compressed local copy
 * and the returned link.
 */
package com.selrovia.app.network.model

import android.graphics.Bitmap

class UploadImageData(var filePath:String?) {
    val compress = true // 是否进行压缩
    var bitmap: Bitmap? = null
    var compressPath:String? = null // 压缩生成的本地图片路径
    var imageLink:String? = null // 上传成功后的网络图片路径
}
