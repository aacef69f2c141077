/*
 * Compresses an image when asked, uploads it as a multipart request and stores the returned link
 * on the same UploadImageData. uploadImage subscribes to a chain in which imageCompressObservable
 * may save a bitmap to a cache file and sets compressPath, uploadImageFile builds the parts and
 * calls the API, and deleteCacheFile removes the compressed copy after success or failure. One
 * UploadImageData instance is changed in place at each step (filePath, compressPath, imageLink),
 * so later steps read what earlier ones wrote.
 */
package com.selrovia.app.utils

import com.selrovia.app.base.BaseApp
import com.selrovia.app.config.Config
import com.selrovia.app.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.UploadImageData
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedFile
import retrofit.mime.TypedOutput
import retrofit.mime.TypedString
import rx.Observable
import rx.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.Locale

class UploadService {
    companion object {

        /**
         * 上传照片到文件服务器 在这之前
         * 程序会进行文件的压缩
         * 压缩之后的文件路径保存在 UploadImageDataentity(file, bitmap, compress) 中的 compressPath 里面,
         * [UploadImageData] 参数格式：
         * compress = false,bitmap = null     参数 file (必须、不能为空)
         * compress = true,bitmap = null      参数 file (必须、不能为空)
         * compress = false,bitmap(必须、不能为空)   file="" （必须为空）
         * compress = true,bitmap(必须、不能为空）   file="" （必须为空）
         */
        public fun uploadImage(imageData: UploadImageData, subscriber: RxSubscriber<UploadImageData>) {
            // Nothing runs until this subscribe; the subscriber gets back the same imageData
            // object with imageLink filled in, or the error.
            uploadImageDataFileObservable(imageData)?.subscribe(subscriber)
        }

        /**
         * 处理 压缩前、后的 bitmap\ 文件
         */
        private fun uploadImageDataFileObservable(uploadImageData: UploadImageData): Observable<UploadImageData>? {
            // Cleanup runs on both outcomes. doOnError only observes the error, so it still
            // reaches the subscriber. The error branch reads the outer uploadImageData, which is
            // the same instance the compression step changed, so it sees the new compressPath.
            return imageCompressObservable(uploadImageData).flatMap { uploadImageFile(it).doOnError { throwable -> deleteCacheFile("【图片上传失败】", uploadImageData, throwable) }.map { imgData ->
                deleteCacheFile("【图片上传成功】", imgData, null)
                imgData
            }

            }.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())

        }

        /**
         *  文件上传
         *  上传文件，一次只能上传一个文件
         *  如果参数 imageData 中携带了 bitmap 的话 程序会将 bitmap 转化为 byte []  字节流进行上传
         */
        internal fun uploadImageFile(imageData: UploadImageData): Observable<UploadImageData> {
            //文件上传，添加公共参数
            val params = NetUtils.commonMap
            // The values are typed as TypedOutput so the common string parameters and the "file"
            // part can go in one multipart map.
            val maps = HashMap<String, TypedOutput>()
            for ((key, value) in params) {
                maps.put(key, TypedString(value))

            }

            var strBuf =StringBuffer("【进入到文件上传部分】\n")
            // There are three cases: no path and no bitmap gives an error Observable, a non-empty
            // path uploads a file, and otherwise the bitmap's bytes are sent.
            if (EmptyUtils.isEmpty(imageData.filePath) && imageData.bitmap == null) {
                strBuf.append("文件信息为空，返回错误信息、\n")
                LogUtils.e(strBuf.toString())
                return Observable.error(RxException("文件不能为空"))
            } else if (EmptyUtils.isNotEmpty(imageData.filePath)) {
                var filePath : String=""
                // The compressed copy is used only when compress is set and the file exists.
                // Otherwise the original path is sent, for example when compression threw an
                // IOException.
                if(imageData.compress && FileUtils.isFileExist(imageData.compressPath)){
                    filePath = imageData.compressPath ?: ""
                    strBuf.append("上传文件为压缩文件:\t")
                }else{
                    filePath = imageData.filePath ?: ""
                    strBuf.append("上传文件未压缩文件:\t")
                }
                strBuf.append(filePath).append("\n")

                maps.put("file", TypedFile("image/jpeg", File(filePath)))
            } else {
                // With compress set, the earlier step has already saved the bitmap and filled
                // filePath, so this branch normally handles bitmaps that were not compressed.
                val headPortrait = ImageUtils.getBytesFromBitmap(imageData.bitmap)
                // Overriding fileName gives the in-memory bytes a fixed file name for the "file"
                // part.
                val typedByteArray = object : TypedByteArray("image/jpeg", headPortrait) {
                    override fun fileName(): String {
                        return "head.jpg"
                    }
                }
                maps.put("file", typedByteArray)
                strBuf.append("上传文件为 bitmap 文件:\t").append("\n")
            }
            LogUtils.e(strBuf.toString())
            // A client is created on every call, against the host returned by Config.hostUrl().
            val mAppApi = RTHttpClient.create(AppApi::class.java, Config.hostUrl())

            // The server's result string s becomes imageLink. strBuf still holds the earlier path
            // text, so the final log shows both the source and the link.
            return mAppApi.uploadImage(maps).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult()).map { s ->
                imageData.imageLink = s
                strBuf.append("文件上传完成,下载地址为:\t$s")
                LogUtils.e(strBuf.toString())
                imageData
            }
        }


        /**
         * 文件压缩 如果 filePath 下的文件需要压缩 就对该 文件进行压缩
         * 程序会将压缩后的文件路径 保存在 entity 中的 compressPath 里面
         */
        private fun imageCompressObservable(uploadImageData: UploadImageData): Observable<UploadImageData> {
            // just() emits the caller's own object, and the map changes it directly instead of
            // making a copy.
            return Observable.just(uploadImageData).map { entity ->
                val strBuf = StringBuffer("【进入文件压缩 模块】\n 文件需要压缩?").append(entity.compress)
                if (entity.compress) {
                    try {
                        var filePath = entity.filePath
                        // A bitmap is written to the cache dir only when no filePath was given,
                        // matching the documented bitmap-with-empty-file form.
                        if (entity.bitmap != null && EmptyUtils.isEmpty(filePath)) {
                            strBuf.append("存在源文件 bitmap 类型 将 bitmap \n 保存为文件 。。。 保存中").append(System.currentTimeMillis()).append("\n")
                            // 将 bitmap 保存为文件
                            filePath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(), entity.bitmap)
                            entity.filePath = filePath
                            strBuf.append("bitmap 保存成功：\t").append(filePath).append("\t").append(System.currentTimeMillis()).append("\n")
                        }
                        // Luban leaves files under the ignoreBy threshold (100 KB) uncompressed,
                        // so compressPath can equal filePath. Only one path is loaded, hence index
                        // 0.
                        var newFile = Luban.with(BaseApp.getInstance())
                                .load(filePath)
                                .ignoreBy(100)
                                .setFocusAlpha(false)
                                .filter { path ->
                                    !(EmptyUtils.isEmpty(path) ||
                                            path.toLowerCase(Locale.getDefault()).endsWith(".gif"))
                                }
                                .get()[0]
                        val compressPath = newFile.absolutePath
                        strBuf.append("文件压缩信息:\n")
                        // This check only logs. The same equality is what stops deleteCacheFile
                        // from removing the source file.
                        if (filePath.equals(compressPath, ignoreCase = true)) {
                            strBuf.append("压缩后的文件和压缩前的文件是同一个")
                        }

                        strBuf.append(logFileInfo(filePath ?: "", compressPath))
                        entity.compressPath = compressPath
                    } catch (e: IOException) {
                        LogUtils.e(e.message)

                    }


                }
                LogUtils.e(strBuf.toString())
                entity
            }.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
        }


        /**
         * 输出压缩日志信息
         */
        internal fun logFileInfo(src: String, compressPath: String): String {
            val strBuf = StringBuffer("[文件压缩结果]\n")
            val srcSize = File(src).length()
            strBuf.append("源文件:\t$src\t$srcSize").append("\n")
            val compressSize = File(compressPath).length()
            strBuf.append("压缩后的文件:\t$compressPath\t$compressSize").append("\n")
            // For example, a 400000-byte source compressed to 100000 bytes gives 25.0%. Because
            // the math is done in Double, a zero-length source gives Infinity or NaN instead of
            // throwing.
            strBuf.append("压缩比例:" + compressSize * 100.0 / srcSize + "%")
            return strBuf.toString()
        }


        /**
         * 删除文件缓存 文件
         */
        internal fun deleteCacheFile(title: String, data: UploadImageData, throwable: Throwable?) {
            //删除压缩后的临时图片
            // A skipped compression leaves compressPath on the original file, which stays.
            if (!data.compressPath.equals(data.filePath, ignoreCase = true)) FileUtils.deleteFile(data.compressPath)
        }


    }
}
