/*
 * Hosts a WebView for the url and title passed in the intent, exposes OverseaJSBridge to the page
 * under the name NativeMethod, and implements OverseaWebPage for the title, header, share button
 * and pay result hooks. Results reach the page three ways: setSignResult, pay results read in
 * onActivityResult, and sign messages arriving on EventBus. Each result is escaped by jsEscape and
 * passed to a page JavaScript function through loadUrl. BaseActivity calls initBundleData,
 * initViewData and loadData in that order, so the settings and the bridge are in place before the
 * first load.
 */
package com.elvovia.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.dialog.ShareChannelDialog
import com.elvovia.dialog.WechatShareCodeDialog
import com.selrovia.app.databinding.WebOverseaActivityBinding
import com.selrovia.app.event.MsgEvent
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.utils.goneOrVisible
import com.elvovia.utils.setDefaultWebSettings
import com.selrovia.app.webview.OverseaJSBridge
import com.selrovia.app.webview.OverseaWebPage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全网的webview
 */
class WebOverseaActivity : BaseActivity<WebOverseaActivityBinding>(), OverseaWebPage {
    private var mUrl: String? = null
    private var mTitle: String? = null
    override var shareText: String? = null
    private var goBackDisable = false

    override fun initBundleData(savedInstanceState: Bundle?) {
        mUrl = intent.getStringExtra(PARAM_URL)
        mTitle = intent.getStringExtra(PARAM_TITLE)
        // goBackDisable is true only when the extra equals "1"; launch never puts this key, so
        // screens opened through it keep back navigation through web history.
        goBackDisable = PARAM_GO_BACK_DISABLE == intent.getStringExtra(PARAM_GO_BACK_DISABLE_KEY)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true)
    }

    override fun initViewData() {
        setDefaultWebSettings(binding.webView)
        binding.webView.addJavascriptInterface(OverseaJSBridge(this, binding.webView), "NativeMethod")
        if (EmptyUtils.isNotEmpty(mTitle)) {
            setNavTitle(mTitle)
        }
        binding.mHeader.setRightButtonImage(R.drawable.ic_arrow_share_white)
        binding.mHeader.rightImageButton.setOnClickListener { shareClick() }
        // The share button starts hidden and appears only after showShareButton runs; the close
        // button always finishes the screen without walking web history.
        binding.mHeader.rightImageButton.visibility = View.GONE
        binding.mHeader.closeImageButton.setOnClickListener { finish() }
        binding.mHeader.closeImageButton.visibility = View.VISIBLE
    }

    // Loaded after initViewData has applied the settings and added the JS bridge.
    override fun loadData() {
        binding.webView.loadUrl(mUrl ?: "")
    }

    override fun shareClick() {
        val channels = ShareChannelDialog()
        // The channel dialog's callback opens the share-code dialog with the current shareText, or
        // empty text when none was set.
        channels.call = {
            WechatShareCodeDialog.newInstance(shareText ?: "").show(supportFragmentManager, "share_code")
        }
        channels.show(supportFragmentManager, "share_channel")
    }

    override fun showShareButton() {
        binding.mHeader.rightImageButton.visibility = View.VISIBLE
    }

    override fun setViewListener() {
        binding.mHeader.setLeftButtonClickListener { this.onBackPressed() }
    }

    override fun hideNav(b: Boolean) {
        binding.mHeader.visibility = goneOrVisible(b)
    }

    override fun onBackPressed() {
        // Back walks the web history while there is any and goBackDisable is false; otherwise the
        // screen finishes.
        if (binding.webView != null && binding.webView.canGoBack() && !goBackDisable) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun setNavTitle(title: String?) {
        // Empty titles are ignored, so the header keeps the title it already shows.
        if (EmptyUtils.isNotEmpty(title)) {
            binding.mHeader.setTitle(title)
        }
    }

    fun setSignResult(result: String?) {
        if (result != null) {
            // A null result is dropped without calling the page; otherwise the escaped text goes
            // to walletPersonalSignResult.
            val url = "javascript:walletPersonalSignResult('${jsEscape(result)}')"
            binding.webView?.loadUrl(url)
        }
    }


    override fun setPayResult(result: String?) {
        if (result != null) {
            val url = "javascript:appPayResult('${jsEscape(result)}')"
            binding.webView?.loadUrl(url)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pay result is read from the returned extras whatever the request or result code, and
        // only a non-empty value is reported.
        val payResult = data?.extras?.getString("pay_result")
        if (!TextUtils.isEmpty(payResult))
            reportPayResult(payResult)
    }

    private fun reportPayResult(payResult: String?) {

        // Maps the result to the status passed to the page: success gives "0", fail gives "1",
        // cancel gives "2", and any other value keeps "1" with an empty toast text. For example,
        // "cancel" toasts 用户取消支付 and calls appPayResult('2').
        var status = "1"
        val msg = when (payResult) {
            "success" -> {
                status = "0"
                "支付成功"
            }

            "fail" -> {
                status = "1"
                "支付失败"
            }

            "cancel" -> {
                status = "2"
                "用户取消支付"
            }

            else -> {
                ""
            }
        }
        ToastUtil.show(msg)
        // Only success triggers Utils.callBack.goSuccess, while the page receives the status in
        // every case.
        if (status == "0") {
            Utils.callBack.goSuccess()
        }
        setPayResult(status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignMessage(message: MsgEvent?) {
        runOnUiThread {
            // A null event gives the text "null", because the string template formats the nullable
            // message.
            val url = "javascript:unionSignResult('${jsEscape("${message?.message}")}')"
            binding.webView.loadUrl(url)
        }
    }

    private fun jsEscape(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        return sb.toString()
    }

    companion object {
        private const val PARAM_URL = "url"
        private const val PARAM_TITLE = "title"
        private const val PARAM_GO_BACK_DISABLE_KEY = "goBackDisable"
        private const val PARAM_GO_BACK_DISABLE = "1"

        @JvmStatic
        fun launch(context: Context, url: String?) {
            // Passes an empty title, which initViewData skips, so the header keeps its existing
            // title.
            launch(context, url, "")
        }

        fun launch(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebOverseaActivity::class.java)
            intent.putExtra(PARAM_URL, url ?: "")
            intent.putExtra(PARAM_TITLE, title ?: "")
            context.startActivity(intent)
        }
    }
}
