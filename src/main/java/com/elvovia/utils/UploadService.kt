/*
 * Compresses an image described by UploadImageData and uploads it as a multipart request, then
 * hands the updated object to the caller's subscriber. The chain first compresses (saving a bitmap
 * to a cache file when no path exists, then running Luban), then builds the upload parts from the
 * common parameters plus either a file or raw bitmap bytes, and finally stores the returned link
 * on the same object. The compressed copy is deleted after the upload, whether it succeeds or
 * fails, unless that copy is the original file.
 */
package com.elvovia.utils

import com.selrovia.app.utils.ImageUtils
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.Config
import com.selrovia.app.base.BaseApp
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.utils.NetUtils
import com.elvovia.network.model.UploadImageData
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedFile
import retrofit.mime.TypedOutput
import retrofit.mime.TypedString
import rx.Observable
import rx.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File
import java.io.IOException
import java.util.Locale

class UploadService {
    companion object {

        fun uploadImage(imageData: UploadImageData, subscriber: RxSubscriber<UploadImageData>) {
            // Nothing runs until this subscribe, which starts compression and then the upload in
            // sequence.
            uploadImageDataFileObservable(imageData)?.subscribe(subscriber)
        }

        private fun uploadImageDataFileObservable(uploadImageData: UploadImageData): Observable<UploadImageData>? {
            return imageCompressObservable(uploadImageData)
                .flatMap {
                    // The compression map returns the same instance it received, so the error
                    // cleanup below sees the compressPath set during compression.
                    uploadImageFile(it)
                        .doOnError { e ->
                            deleteCacheFile("【图片上传失败】",uploadImageData,e)
                        }
                        .map {
                            // The cleanup runs only after a successful upload, before the
                            // subscriber receives the result.
                            deleteCacheFile("【图片上传成功】",it,null)
                            it
                        }
                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
        }

        private fun imageCompressObservable(uploadImageData: UploadImageData): Observable<UploadImageData> {
            return Observable.just(uploadImageData)
                .map {
                    val sb = StringBuffer("【进入文件压缩 模块】\n 文件需要压缩?")
                        .append(it.compress)
                    // When compress is false, the object passes through unchanged and compressPath
                    // keeps whatever value it already had.
                    if (it.compress) { //压缩
                        try {
                            var origin = it.filePath

                            // A bitmap is written to disk only when no filePath is set; storing
                            // the new path back means the upload step sends it as a file rather
                            // than as bytes.
                            if (it.bitmap != null && EmptyUtils.isEmpty(origin)) {
                                sb.append("存在源文件 bitmap 类型 将 bitmap \n 保存为文件 。。。 保存中").append(System.currentTimeMillis()).append("\n")
                                origin = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(), it.bitmap)
                                it.filePath = origin

                                sb.append("bitmap 保存成功：\t").append(origin).append("\t").append(System.currentTimeMillis()).append("\n")
                            }

                            // The filter excludes empty paths and GIFs from compression.
                            val compress = Luban.with(BaseApp.getInstance()).load(origin)
                                .ignoreBy(100)
                                .setFocusAlpha(false)
                                .filter { EmptyUtils.isNotEmpty(it) && !it.lowercase(Locale.getDefault()).endsWith(".gif") }
                                .get()

                            // Only one path was loaded, so only the first result is read.
                            val compressPath = compress[0].absolutePath
                            sb.append("文件压缩信息:\n")
                            // An equal path means Luban returned the source itself, and
                            // deleteCacheFile relies on this equality to leave the original file
                            // in place.
                            if (origin.equals(compressPath, true)) {
                                sb.append("压缩后的文件和压缩前的文件是同一个")
                            }
                            sb.append(logFileInfo(origin ?: "", compressPath))
                            it.compressPath = compressPath
                        } catch (e: IOException) {
                            LogUtils.e(e.message)
                        }
                    }
                    LogUtils.e(sb.toString())
                    it

                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
        }

        private fun logFileInfo(origin: String, compressPath: String): String {
            val sb = StringBuffer("[文件压缩结果]\n")
            val originFileSize = File(origin).length()
            sb.append("源文件:\t${origin}\t${originFileSize}")
                .append("\n")
            val compressFileSize = File(compressPath).length()
            sb.append("压缩后的文件:\t${compressPath}\t${compressFileSize}")
                .append("\n")
            // Example: a source of 2,000,000 bytes compressed to 500,000 bytes gives 25.0; a
            // missing source has length 0, so the double division yields Infinity or NaN rather
            // than throwing.
            val rate = compressFileSize * 100.0 / originFileSize
            sb.append("压缩比例:${rate}%")
            return sb.toString()
        }

        private fun deleteCacheFile(title:String,obj: UploadImageData, e: Throwable?) {
            // Only compressPath is removed, and not when it is the original file itself (not
            // compressed). The title and error arguments do not change what happens.
            if (!obj.compressPath.equals(obj.filePath, true)) FileUtils.deleteFile(obj.compressPath)
        }

        /**
         * 上传文件
         */
        private fun uploadImageFile(imageData: UploadImageData): Observable<UploadImageData> {
            //获取公共的参数
            val commonMap = NetUtils.getCommonMap()
            // Every common parameter becomes a string part; the "file" key added later replaces
            // any common parameter with that name.
            var paramsMap = HashMap<String, TypedOutput>()

            commonMap.forEach { (key, value) ->
                paramsMap[key] = TypedString(value)
            }
            val sb = StringBuffer("【进入到文件上传部分】\n")

            // Returns an error observable instead of throwing, so the failure reaches the
            // subscriber and the upload's doOnError cleanup.
            if (EmptyUtils.isEmpty(imageData.filePath) && imageData.bitmap == null) {
                LogUtils.e(sb.append("文件信息为空，返回错误信息、\n").toString())
                return Observable.error(RxException("文件不能为空"))
            }
            if (EmptyUtils.isNotEmpty(imageData.filePath)) {
                val uploadFile: File?
                if (imageData.compress && FileUtils.isFileExist(imageData.compressPath)) {
                    uploadFile = File(imageData.compressPath ?: "")
                    sb.append("上传文件为压缩文件:\t").append(imageData.compressPath ?: "").append("\n")
                } else {
                    uploadFile = File(imageData.filePath ?: "")
                    sb.append("上传文件未压缩文件:\t").append(imageData.filePath ?: "").append("\n")
                }
                paramsMap["file"] = TypedFile("image/jpeg", uploadFile)
            } else {
                // Reached when a bitmap exists but no file path was set, as when compression was
                // off.
                val bytesFromBitmap = ImageUtils.getBytesFromBitmap(imageData.bitmap)

                // Overriding fileName gives the byte part a fixed name, so it is sent as a file
                // field.
                val typedOutputStream = object : TypedByteArray("image/jpeg", bytesFromBitmap) {
                    override fun fileName(): String {
                        return "head.jpg"
                    }
                }
                sb.append("上传文件为 bitmap 文件:\t").append("\n")

                paramsMap["file"] = typedOutputStream
            }

            LogUtils.e(sb.toString())


            return RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .uploadImage(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .map {
                    // The response, once unwrapped, is stored as the link on the same object that
                    // is then emitted downstream.
                    imageData.imageLink = it
                    sb.append("文件上传完成,下载地址为:\t$it")
                    LogUtils.e(sb.toString())
                    imageData
                }
        }

    }
}
