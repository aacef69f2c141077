/*
 * Runs app-wide setup only in the main process. It finds the current pid among the running
 * processes and requires that process's name to equal the package name. Only then does it
 * initialize MMKV and switch HTTP dumping on or off by the debug flag.
 */
package com.selrovia.app.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.selrovia.app.config.Config
import com.selrovia.app.network.httpclient.RTHttpClient
import com.tencent.mmkv.MMKV

class AppInit {

    companion object {
        @JvmStatic
        fun init(app:Application){
            if(!shouldInit(app)){
                return
            }
            MMKV.initialize(app)
            RTHttpClient.setEnableDumpHttp(app.applicationContext,Config.isDebugMode())
        }

        // 仅在主进程中初始化
        private fun shouldInit(app:Application):Boolean{
            val am=app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packageName = app.packageName

            val processPid = android.os.Process.myPid()

            for (processInfo in am.runningAppProcesses) {
                // A secondary process is named like "package:remote", so it fails this equality
                // and skips setup.
                if(processInfo.pid==processPid &&packageName == processInfo.processName){
                    return true
                }
            }
            return false
        }
    }
}
