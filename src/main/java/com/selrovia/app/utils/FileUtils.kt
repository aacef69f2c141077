/*
 * Offers the app's external cache directory and null-tolerant checks that treat only regular files
 * as present or deletable.
 */
package com.selrovia.app.utils

import com.selrovia.app.base.BaseApp
import java.io.File

class FileUtils {
    companion object {
        /*
        *  获取外部缓存目录
        * */
        fun getCacheDir(): File? {
            // externalCacheDir is null when external storage is unavailable, so callers must
            // handle null.
            return BaseApp.getInstance().externalCacheDir
        }

        fun isFileExist(path: String?): Boolean {
            return when {
                EmptyUtils.isEmpty(path) -> false
                else -> {
                    val file = File(path!!)
                    // A directory at the path counts as absent.
                    file.exists() && file.isFile
                }
            }
        }

        fun deleteFile(filePath: String?): Boolean {
            return when {
                EmptyUtils.isEmpty(filePath) -> false
                else -> {
                    val file = File(filePath!!)
                    when {
                        !file.exists() -> false
                        // Returns File.delete's own success flag. Directories and missing paths
                        // give false without any attempt.
                        file.isFile -> file.delete()
                        else -> false
                    }
                }
            }
        }
    }
}
