/*
 * Runs startup setup for the app. init returns early unless the current process is the main
 * process, then initializes MMKV storage and turns HTTP dump logging on or off according to
 * Config.isDebugMode(). initRouter is independent of init: it stores the given RouterInterface in
 * CRouter.routerFlutter.
 */
package com.elvovia.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.elvovia.Config
import com.selrovia.app.network.httpclient.RTHttpClient
import com.elvovia.router.CRouter
import com.elvovia.router.RouterInterface
import com.tencent.mmkv.MMKV

class AppInit {

    companion object {
        @JvmStatic
        fun init(app: Application) {
            if (!shouldInit(app)) {
                return
            }

            // 数据持化
            MMKV.initialize(app)

            //网络请求
            RTHttpClient.setEnableDumpHttp(app.applicationContext, Config.isDebugMode())
        }

        // 仅在主进程中初始化
        private fun shouldInit(app: Application): Boolean {
            val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mainProcessName = app.packageName
            val myPid = android.os.Process.myPid()
            val infoList = am.runningAppProcesses
            for (info in infoList) {
                // The main process is the one whose name equals the package name, so a secondary
                // process such as "pkg:remote" fails this match and setup is skipped there.
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
            return false
        }

         fun initRouter(impl: RouterInterface) {
           // This is a single field assignment, so the most recent call replaces any earlier
           // implementation.
           CRouter.routerFlutter = impl
        }
    }
}
