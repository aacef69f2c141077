package com.elvovia.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import com.elvovia.Config
import com.elvovia.activity.MainActivity
import com.elvovia.activity.PayActivity
import com.elvovia.activity.WebOverseaActivity
import com.selrovia.app.base.ActivityUtils
import com.elvovia.home.model.HomePageWidget
import com.elvovia.qrcode.QRCodeScanActivity
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.Constants
import com.elvovia.utils.TimeUtils

class JumpUtil {
    companion object {
        @JvmStatic
        fun  askLogIn(){
            // Goes through openUrl, so the login URL is dispatched by the same rules as any other
            // link.
            openUrl(Constants.APP_LOGIN_URL)
        }

        @JvmStatic
        fun goProductDetail(spuSn: String?) {
            // A null spuSn gives an empty value, as in "...product/detail?spuId=", and the page
            // still opens.
            openUrl("${CRouter.SCHEME}${CRouter.FLUTTER}product/detail?spuId=${spuSn ?: ""}")
        }

        @JvmStatic
        fun goShop(storeNo: String?) {
            openUrl("${CRouter.SCHEME}${CRouter.FLUTTER}shop/detail?storeNo=${storeNo ?: ""}")
        }

        /**
         * The cashier for an order that is still to be paid.
         */
        @JvmStatic
        fun goPay(orderNo: String?) {
            val activity = ActivityUtils.topActivity()
            // The order number is passed under the "params" extra; a null value is passed as is.
            activity.startActivity(Intent(activity, PayActivity::class.java).putExtra("params", orderNo))
        }

        /**
         * 前往应用市场，只跳转到谷歌商店，不跳转其他市场
         */
        @JvmStatic
        fun goGooglePlay() {
            val activity = ActivityUtils.topActivity()

            try {
                val packageName = activity.packageName
                var uri: Uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(
                    Intent.ACTION_VIEW, uri
                )
                // setPackage limits the intent to the Play Store app; when that app is missing,
                // startActivity throws ActivityNotFoundException, and the catch opens the store's
                // web page instead.
                intent.setPackage("com.android.vending")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // 未安装应用市场，则用浏览器打开Google连接，跳转至商店
                var uri = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun goSaveCalendar(title: String, startDate: String, endDate: String){
            // Opens the calendar app's insert screen with the event prefilled; both dates are
            // turned into milliseconds by TimeUtils.getMillisecondForString.
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, TimeUtils.getMillisecondForString(startDate))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, TimeUtils.getMillisecondForString(endDate))
                .putExtra(CalendarContract.Events.TITLE, title)
            ActivityUtils.topActivity().startActivity(intent)
        }

        @JvmStatic
        fun goWebView(url: String?) {
            val activity = ActivityUtils.topActivity()
            WebOverseaActivity.launch(activity, url)
        }

        /**
         * 选择系统浏览器打开链接
         *
         * @param activity
         * @param url
         */
        @JvmStatic
        fun jumpSystemWebView(activity: Activity, url: String?) {
            // A null or empty URL opens nothing.
            if (EmptyUtils.isEmpty(url)) {
                return
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url) // 这里是想要打开的网页的url
            // The chooser is always shown, even when only one browser is installed.
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }


        @JvmStatic
        fun openHomeWidget(widget: HomePageWidget?){
            // A null widget opens nothing.
            if(widget == null) {
                return
            }
            // Each link type needs a non-null param; an unknown linkType or a null param opens
            // nothing. Here spuId goes in the extra map, not in the query string as
            // goProductDetail does.
            if (widget.linkType == "goodsDetails" && widget.param != null){
                val spuId = widget.param
                val map = mapOf(Pair("spuId", spuId))
                CRouter.openUrl("${CRouter.SCHEME}${CRouter.FLUTTER}product/detail",map)

            }else if (widget.linkType == "goodsClass" && widget.param != null){
                val categoryId = widget.param
                val categoryName = widget.name
                val map = mapOf(Pair("categoryId", categoryId), Pair("categoryName", categoryName))
                CRouter.openUrl("${CRouter.SCHEME}${CRouter.FLUTTER}product/category_product_list",map)

            }else if(widget.linkType == "customLink" && widget.param != null){
                val url = widget.param

                // Goes through openUrl, so a custom link may be an in-app route, a web page or any
                // system URI.
                openUrl(url)

            }
        }

        @JvmStatic
        @JvmOverloads
        fun openUrl(url: String?, requestCode: Int = -1){

            if(url == null) return

            when{
                // The scheme prefix is matched ignoring case, but the route checks below compare
                // whole strings exactly.
                url.startsWith(CRouter.SCHEME, true) -> { // 应用内路由
                    val path = url.replace(CRouter.SCHEME,"")
                    if(url == CRouter.APP_HOME_ROUTE || url == CRouter.APP_ROOT_ROUTE) {
                        val activity = ActivityUtils.topActivity()
                        val i = Intent(activity, MainActivity::class.java)
                        // With CLEAR_TOP, an existing MainActivity in the task is brought forward
                        // and the activities above it are closed.
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                        activity.startActivity(i)

                    }else if(url == CRouter.KAppJumpUserPrivate){
                        val activity = ActivityUtils.topActivity()
                        // The privacy and agreement pages open in an external browser through the
                        // chooser, not in the in-app web view.
                        jumpSystemWebView(activity, Config.privacyUrl())

                    }else if(url == CRouter.KAppJumpUserAgreement){
                        val activity = ActivityUtils.topActivity()
                        jumpSystemWebView(activity, Config.agreementUrl())

                    }else if(url == CRouter.APP_UTILS_SCAN){
                        val activity = ActivityUtils.topActivity()
                        val intent = Intent(activity, QRCodeScanActivity::class.java)
                        // The default requestCode of -1 is negative, so Android starts the scanner
                        // without sending a result back.
                        intent.putExtra("fromFlutter", "1")
                        activity.startActivityForResult(intent, requestCode)

                    } else if(path.startsWith(CRouter.FLUTTER)) {
                        CRouter.openUrl(url, requestCode)
                    }
                }
                NetUtils.isUrl(url) -> {
                    goWebView(url)

                }
                else -> {
                    // Other URIs go to the system; when no app handles one, nothing opens.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        ActivityUtils.topActivity().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }

                }
            }
        }

    }
}
