/*
 * Runs the avatar image flow: launching the camera or gallery picker, copying picked images into
 * the app's external DCIM folder, launching the system crop activity for a square 800-pixel
 * result, and uploading the final file. All state lives in the companion: cameraPhotoFile and
 * tempCropFile are repointed by each camera or crop launch and read by the caller after the
 * launched activity returns. The fixed names p_camera.png, p_local.jpg and p_crop_out.png are
 * deleted before reuse, so a second flow started before the first returns replaces the files the
 * first will read.
 */
package com.selrovia.app.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.selrovia.app.base.FileProviderUtils
import com.elvovia.utils.Utils
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.model.UploadImageData
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class ImageUtils {

    companion object {

        // 拍照的后的图片文件, 裁剪的结果文件
        var cameraPhotoFile: File? = null
        /**
         * The camera or crop activity writes into these files through EXTRA_OUTPUT, so they are
         * where results are read once the result callback fires.
         */
        var tempCropFile: File? = null

        // 设置头像size
        const val ICON_SIZE = 800

        /**
         * Both crop launches use PHOTO_PICKED_WITH_DATA, while cameraPhoto and choosePhoto take
         * their request code from the caller.
         */
        const val PHOTO_PICKED_WITH_DATA = 3021
        const val CAMERA_PHOTO = 3025
        const val CHOOSE_PHOTO = 3024

        /**
         * 获取picker挑选的图片，返回path
         */
        fun saveFileUri(context: Activity, uri: Uri?): String? {
            // Decodes the whole image into a Bitmap and re-encodes it through saveBitmapToFile. A
            // null Uri, an unopenable stream and undecodable data each give their own toast and
            // null; a failed write gives an empty string instead.
            if (uri == null) {
                ToastUtil.show("读取图片失败0")
                return null
            }
            val stream = context.contentResolver.openInputStream(uri)
            if (stream == null) {
                ToastUtil.show("读取图片失败1")
                return null
            }
            val bitmap = stream.use { BitmapFactory.decodeStream(it) }
            if (bitmap == null) {
                ToastUtil.show("读取图片失败2")
                return null
            }
            return saveBitmapToFile(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), bitmap)
        }

        // 照相
        fun cameraPhoto(context: Activity, request: Int) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //去调用系统相机
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            val output = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            cameraPhotoFile = File(output, "p_camera.png")
            if (cameraPhotoFile == null) {
                ToastUtil.show("拍照图片路径创建失败")
                return
            }
            // Removing the old capture first means a p_camera.png found after the result was
            // written by this launch.
            if (cameraPhotoFile!!.exists() && cameraPhotoFile!!.isFile) {
                cameraPhotoFile!!.delete()
            }
            val cameraUri = FileProviderUtils.getUri(context, cameraPhotoFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            context.startActivityForResult(intent, request)
        }

        // 跳选择图片
        fun choosePhoto(activity: Activity, request: Int) {
            // The chosen Uri comes back in the result intent's data and is served by the providing
            // app, the kind of outside Uri doCropPhotoOutsideUri copies before cropping.
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            activity.startActivityForResult(intent, request)
        }

        /**
         * 图片保存到缓存文件夹，返回path
         */
        fun saveBitmapToFile(folderPath: File?, bitmap: Bitmap?): String? {
            // Writes JPEG at quality 100 to the fixed name p_local.jpg. It returns the absolute
            // path on success, null for a null folder or bitmap, and an empty string when the
            // write throws, so callers must treat both null and empty as failure, as
            // doCropPhotoOutsideUri does with isNullOrEmpty.
            if (folderPath == null) {
                ToastUtil.show("图片保存缓存地址为空 folderPath == null")
                return null
            }
            if (bitmap == null) {
                ToastUtil.show("图片保存对象为空 bitmap == null")
                return null
            }
            //判断文件夹是否存在
            if (!folderPath.exists()) {
                //不存在则创建
                folderPath.mkdirs()
            }
            return try {
                val file = File(folderPath, "p_local.jpg")
                if (file.exists() && file.isFile) {
                    file.delete()
                }

                val fOut = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
                file.absolutePath
            } catch (e: Exception) {
                LogUtils.e(e.toString())
                ""
            }
        }

        /**
         * 将bitmap 转成字节数组
         */
        fun getBytesFromBitmap(bitmap: Bitmap?): ByteArray? {
            // Returns null for a null bitmap or when compression throws; errors from closing the
            // stream are ignored.
            if (bitmap == null) {
                return null
            }
            val out = ByteArrayOutputStream()
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                //返回图片字节流
                return out.toByteArray()
            } catch (e: Exception) {
                LogUtils.e(e.message)
            } finally {
                try {
                    out.close()
                } catch (e: Exception) {
                }
            }
            return null
        }

        // ---------------------------------------------------------------- 裁剪的代码块 ----------------------------------------------------------------

        /**
         * 输出文件进行裁剪操作，裁剪后的文件路径为私有路径 tempCropFile
         */
        fun doCropPhotoLocalUri(context: Activity, photoUri: Uri?) {
            // Hands photoUri straight to the crop activity, so it must already be readable under
            // the intent's read grant, such as a Uri from FileProviderUtils.getUri. The cropped
            // image lands in tempCropFile.
            if (photoUri == null) {
                ToastUtil.show(context, "文件Uri不存在，无法裁剪照片")
                return
            }
            try {
                val cropImageIntent = getCropImageIntent(context, photoUri, true)
                if (cropImageIntent == null) {
                    ToastUtil.show(context, "系统错误1，无法裁剪照片")
                } else {
                    // When grantPermissionFix finds no crop activity, the intent keeps its
                    // implicit action, resolveActivity returns null as well, and the user gets a
                    // toast instead of a launch failure.
                    if (cropImageIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivityForResult(cropImageIntent, PHOTO_PICKED_WITH_DATA)
                    } else {
                        ToastUtil.show("未找到系统编辑器")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e.toString())
                ToastUtil.show(context, "系统错误2，无法裁剪照片")
            }
        }

        /**
         * 先将外部uri的图片保存到本地，再用本地的uri进行裁剪
         * 裁剪后的文件路径为私有路径 tempCropFile
         */
        fun doCropPhotoOutsideUri(context: Activity, photoUri: Uri?) {
            // Differs from doCropPhotoLocalUri only by first copying the image into p_local.jpg
            // and cropping a Uri for that local copy.
            if (photoUri == null) {
                ToastUtil.show(context, "文件Uri不存在，无法裁剪照片")
                return
            }
            val localFilePath: String? = saveFileUri(context, photoUri)
            LogUtils.e("【选择图片保存在本地的path】$localFilePath")
            if (localFilePath.isNullOrEmpty()) {
                ToastUtil.show("保存本地图片失败")
                return
            }
            val file = File(localFilePath)
            val uri = FileProviderUtils.getUri(context, file)
            try {
                val cropImageIntent = getCropImageIntent(context, uri, true)
                if (cropImageIntent == null) {
                    ToastUtil.show(context, "系统错误1，无法裁剪照片")
                } else {
                    if (cropImageIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivityForResult(cropImageIntent, PHOTO_PICKED_WITH_DATA)
                    } else {
                        ToastUtil.show("未找到系统编辑器")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e.toString())
                ToastUtil.show(context, "系统错误2，无法裁剪照片")
            }
        }

        /**
         * 调用系统照片裁剪
         */
        private fun getCropImageIntent(
            context: Context, photoUri: Uri?, isSquared: Boolean
        ): Intent? {
            // Sets 1:1 aspect only when isSquared and ICON_SIZE for both output sides. With
            // return-data false, the image is written to EXTRA_OUTPUT rather than returned in the
            // result intent. It also repoints tempCropFile and deletes its old content.
            val intent = Intent("com.android.camera.action.CROP")
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//表示对目标应用临时授权该Uri所代表的文件的读权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)//表示对目标应用临时授权该Uri所代表的文件的写权限
            intent.setDataAndType(photoUri, "image/*")
            intent.putExtra("crop", "true") // 是否可裁剪
            intent.putExtra("scale", true)
            intent.putExtra("scaleUpIfNeeded", true)
            if (isSquared) {
                intent.putExtra("aspectX", 1)
                intent.putExtra("aspectY", 1)
            }
            intent.putExtra("outputX", ICON_SIZE)
            intent.putExtra("outputY", ICON_SIZE)
            intent.putExtra("return-data", false)
            //文件输出地址
            val dcim = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            tempCropFile = File(dcim, "p_crop_out.png")
            if (tempCropFile == null) {
                ToastUtil.show("剪切图片路径创建失败")
                return null
            }
            if (tempCropFile!!.exists() && tempCropFile!!.isFile) {
                tempCropFile!!.delete()
            }
            val tempCropUri = FileProviderUtils.getUri(context, tempCropFile!!)
            // Must run while the crop action is still set, since grantPermissionFix queries by it
            // before replacing it. The output Uri travels only as an extra, which the intent's
            // grant flags do not cover, hence the separate grant.
            grantPermissionFix(context, intent, tempCropUri)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCropUri)
            return intent
        }


        /**
         * 兼容处理 授权
         */
        private fun grantPermissionFix(context: Context, intent: Intent, cropUri: Uri?) {
            //兼容处理 读写权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // With two crop apps installed, only the first in the returned list gets the grant on
            // cropUri.
            val resolveInfos = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            // 只对第一个匹配的裁剪应用授权并指定为目标
            resolveInfos.firstOrNull()?.let { info ->
                context.grantUriPermission(
                    info.activityInfo.packageName,
                    cropUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // An explicit component sends the launch to exactly the package that was granted,
                // not to a chooser or another app.
                intent.action = null
                intent.component = ComponentName(
                    info.activityInfo.packageName,
                    info.activityInfo.name
                )
            }
        }

        /**
         * 上传图片，成功之后通过success返回URL
         */
        fun updateUserProfile(
            avatarPath: String?,
            success: (imageURL: String?) -> Unit,
            failure: () -> Unit,
        ) {
            // An empty path returns after a toast without calling success or failure.
            if (EmptyUtils.isEmpty(avatarPath)) {
                ToastUtil.show("图片路径为空，请选择图片")
                return
            }

            UploadService.uploadImage(UploadImageData(avatarPath), object : RxSubscriber<UploadImageData>() {
                override fun doNext(uploadImageResult: UploadImageData?) {
                    // A missing imageLink dismisses progress and shows a toast but calls neither
                    // callback.
                    if (EmptyUtils.isEmpty(uploadImageResult?.imageLink)) {
                        Utils.dismissProgress()
                        ToastUtil.show("上传后图片URL 为空")
                        return
                    }
                    success.invoke(uploadImageResult?.imageLink)
                }

                override fun onComplete() {}

                // Errors are only logged here; any message to the user is left to failure.
                override fun errorCall(ex: RxException?) {
                    LogUtils.e(ex.toString())
                    failure.invoke()
                }
            })
        }

    }

}
