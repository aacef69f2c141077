/*
 * Offers small file helpers: an app folder under the public Pictures directory, the app's external
 * cache directory, and checks for and deletion of regular files. Null or empty paths make the
 * check and the delete return false without touching the file system.
 */
package com.elvovia.utils

import com.selrovia.app.utils.EmptyUtils
import android.os.Environment
import com.selrovia.app.base.BaseApp
import java.io.File

class FileUtils {
    companion object {
        /**
         * 公共图片目录下的 RaQuantum 文件夹，不存在时创建
         */
        fun getSDCardMediaFolder(): File {
            val folder =
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "RaQuantum",
                )
            // Creates missing parent directories too. When the folder already exists, nothing
            // changes, and the File is returned either way.
            folder.mkdirs()
            return folder
        }

        fun getCacheDir(): File? {
            // Android returns null here when external storage is unavailable, hence the nullable
            // return type.
            return BaseApp.getInstance().externalCacheDir
        }

        fun isFileExist(path: String?): Boolean {
            if (EmptyUtils.isEmpty(path)) {
                return false
            }
            val file = File(path!!)
            // A directory at this path yields false, because only regular files count.
            return file.exists() && file.isFile
        }

        fun deleteFile(filePath: String?): Boolean {
            if (EmptyUtils.isEmpty(filePath)) {
                return false
            }
            val file = File(filePath!!)
            if (!file.exists()) {
                return false
            }
            // Directories are never removed; only a regular file is deleted, and the result of
            // delete() is returned.
            return if (file.isFile) {
                file.delete()
            } else {
                false
            }
        }
    }
}
