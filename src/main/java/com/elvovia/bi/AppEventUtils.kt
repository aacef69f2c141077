/*
 * Records page-view behavior events and posts each one to the server as a one-element list.
 * pageEvent builds an AppEventBean stamped with device and app details. It links the bean to the
 * previous page through companion state that holds the last page's spm and time, then hands it to
 * uploadEvent. uploadEvent attaches a session id kept for the whole process and subscribes with
 * callbacks that do nothing, so server results and errors are dropped.
 */
package com.elvovia.bi

import com.elvovia.Config
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.BaseResp
import com.selrovia.app.utils.DeviceUtil
import com.elvovia.utils.TimeUtils
import com.elvovia.utils.Utils
import java.util.Date

/**
 * String values written into AppEventBean.recordType; pageEvent sets EVENT_PAGE.
 */
const val EVENT_PAGE = "browse";//浏览
const val EVENT_CLICK = "click";//点击
const val EVENT_EXPOSURE = "expose";//曝光

/**
 * <p>@desc: app工具类
 */

class AppEventUtils {

    companion object {

        /**
         * Shared by every call: sessionId is created lazily on the first upload, and lastPageSpm
         * and lastPageTime stay null until the first pageEvent.
         */
        private var sessionId: String? = null
        private var lastPageSpm: String? = null
        private var lastPageTime: String? = null
        /**
         * A null spm sends nothing and leaves the previous-page state unchanged. Example: viewing
         * page A and then page B sends B with prevSpmNum set to A and prevPageTime set to A's
         * actionTime.
         */
        fun pageEvent(spm: String?) {
            if (spm == null) {
                return
            }
            val appEventBean = AppEventBean().build()
            appEventBean.spmNum = spm
            appEventBean.recordType = EVENT_PAGE;
            // The prev fields must be read before lastPageSpm and lastPageTime are overwritten
            // below, otherwise the event would point at itself.
            appEventBean.prevPageTime = lastPageTime;
            appEventBean.prevSpmNum = lastPageSpm;
            if(appEventBean.recordType == EVENT_PAGE){
                lastPageSpm = appEventBean.spmNum;
                lastPageTime = appEventBean.actionTime;
                appEventBean.thisPageTime = appEventBean.actionTime;
            }
            uploadEvent(appEventBean)
        }

        /**
         * Each event is sent on its own as a list of size one; RxUtil.rxSchedulerHelper() decides
         * the threads.
         */
        private fun uploadEvent(eventBean: AppEventBean) {
            checkSessionId()
            eventBean.sessionId = sessionId
            val query = ArrayList<AppEventBean>()
            query.add(eventBean)
            RTHttpClient.create(AppEventApi::class.java, Config.hostUrl())
                .uploadEvent(query)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun onComplete() {
                    }

                    override fun doNext(data: BaseResp<*>) {
                    }

                    override fun errorCall(error: RxException) {
                    }

                })
        }

        /**
         * The id is the millisecond time of the first upload, for example "1700000000000", and
         * nothing shown resets it, so it lasts as long as the companion.
         */
        private fun checkSessionId() {
            if (sessionId.isNullOrEmpty()) {
                val currentTimeMillis = System.currentTimeMillis()
                sessionId = "$currentTimeMillis"
            }
        }
    }

    class AppEventBean {
        var actionTime: String? = null
        var androidId: String? = null //安卓id
        /**
         * Fixed at "0"; build leaves it unchanged.
         */
        val appType: String = "0"
        var appVersion: String? = null //app的版本
        var beaconId: String? = null
        var brand: String? = null
        var deviceId: String? = null //设备id
        var deviceName: String? = null
        var netType: String? = null //网络类型
        var osVersion: String? = null //手机系统版本号
        var recordType: String? = null
        var spmNum: String? = null
        var sessionId: String? = null
        var prevSpmNum: String? = null
        var prevPageTime: String? = null
        var thisPageTime: String? = null

        /**
         * Overwrites the device and app fields and stamps actionTime with the current time. It
         * returns the same instance so it can be chained after the constructor. androidId,
         * beaconId and deviceId all take the same DeviceUtil.getDeviceId() value.
         */
        fun build(): AppEventBean {
            appVersion = Utils.getVersionName()
            actionTime = TimeUtils.getStringForDate(Date())
            androidId = DeviceUtil.getDeviceId()
            beaconId = DeviceUtil.getDeviceId()
            brand = DeviceUtil.getBrand()
            deviceId = DeviceUtil.getDeviceId()
            deviceName = DeviceUtil.getDeviceModel()
            // Any connection that is not wifi is reported as gprs.
            netType = if (DeviceUtil.isWifi()) "wifi" else "gprs"
            osVersion = DeviceUtil.getDeviceVersion()
            return this;
        }
    }
}
