/*
 * Hosts a WebView page loaded from the "url" extra, with a JS bridge exposed as "NativeMethod" and
 * a header holding the title, share and close buttons. It implements OverseaWebPage so the bridge
 * can show the share button, hide the header, set the title and take pay results. Results go back
 * into the page by loading javascript: URLs. Payment results follow onActivityResult →
 * reportPayResult → setPayResult. Signing results come through setSignResult or through a MsgEvent
 * received in onSignMessage. Back walks the web history unless goBackDisable is set.
 */
package com.selrovia.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.selrovia.app.R
import com.selrovia.app.base.BaseActivity
import com.selrovia.app.databinding.WebOverseaActivityBinding
import com.selrovia.app.event.MsgEvent
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.StatusBarUtils
import com.selrovia.app.utils.ToastUtil
import com.elvovia.utils.Utils
import com.selrovia.app.utils.goneOrVisible
import com.selrovia.app.utils.setDefaultWebSettings
import com.selrovia.app.webview.OverseaJSBridge
import com.selrovia.app.webview.OverseaWebPage
import com.elvovia.dialog.ShareChannelDialog
import com.elvovia.dialog.WechatShareCodeDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebOverseaActivity : BaseActivity<WebOverseaActivityBinding>(), OverseaWebPage {
    private var mUrl: String? = null
    private var mTitle: String? = null
    /**
     * Read by shareClick when the share-code dialog opens; null is shown as an empty string.
     */
    override var shareText: String? = null
    private var goBackDisable = false

    override fun initBundleData(savedInstanceState: Bundle?) {
        mUrl = intent.getStringExtra("url")
        mTitle = intent.getStringExtra("title")
        // Only the exact string "1" turns off web-history back navigation.
        goBackDisable = "1" == intent.getStringExtra("goBackDisable")
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true)
    }


    override fun initViewData() {
        setDefaultWebSettings(binding.webView)
        // Page scripts can call the bridge through the global name NativeMethod.
        binding.webView.addJavascriptInterface(
            OverseaJSBridge(
                this,
                binding.webView
            ), "NativeMethod"
        )
        if (EmptyUtils.isNotEmpty(mTitle)) {
            setNavTitle(mTitle)
        }
        binding.mHeader.setRightButtonImage(R.drawable.ic_arrow_share_white)
        binding.mHeader.rightImageButton.setOnClickListener { v: View? -> shareClick() }
        // Stays hidden until showShareButton is called.
        binding.mHeader.rightImageButton.visibility = View.GONE
        binding.mHeader.closeImageButton.setOnClickListener { v: View? -> finish() }
        binding.mHeader.closeImageButton.visibility = View.VISIBLE
    }

    override fun showShareButton() {
        binding.mHeader.rightImageButton.visibility = View.VISIBLE
    }

    override fun setViewListener() {
        binding.mHeader.setLeftButtonClickListener { v: View? -> onBackPressed() }
    }

    // Loaded after initViewData has applied the settings and added the JS bridge.
    override fun loadData() {
        // A null url loads the empty string.
        binding.webView.loadUrl(mUrl ?: "")
    }

    override fun shareClick() {
        val channels = ShareChannelDialog()
        // Runs when the channel dialog invokes call, and opens the share-code dialog with the
        // current shareText.
        channels.call = {
            WechatShareCodeDialog.newInstance(shareText ?: "").show(supportFragmentManager, "share_code")
        }
        channels.show(supportFragmentManager, "share_channel")
    }

    override fun hideNav(hidden: Boolean) {
        binding.mHeader.visibility = goneOrVisible(hidden)
    }

    override fun onBackPressed() {
        // Example: with history and no goBackDisable, the page goes back; with goBackDisable "1",
        // the screen closes even if history exists.
        if (binding.webView.canGoBack() && !goBackDisable) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }


    override fun setNavTitle(navTitle: String?) {
        if (EmptyUtils.isNotEmpty(navTitle)) {
            binding.mHeader.setTitle(navTitle)
        }
    }

    fun setSignResult(signedMessage: String?) {
        if (signedMessage != null) {
            // The escaped text sits inside a single-quoted JS string literal.
            val js = "javascript:walletPersonalSignResult('${escapeJs(signedMessage)}')"
            binding.webView?.let { it.loadUrl(js) }
        }
    }

    override fun setPayResult(message: String?) {
        if (message != null) {
            // From reportPayResult this receives only "0", "1" or "2".
            val js = "javascript:appPayResult('$message')"
            binding.webView?.let { it.loadUrl(js) }
        }
    }

    // 将非字母数字字符转义为 \uXXXX，避免拼接进脚本时被注入
    private fun escapeJs(value: String?): String {
        val sb = StringBuilder()
        // A null value becomes the text "null" before escaping.
        for (c in value.toString()) {
            if (c.code < 128 && c.isLetterOrDigit()) {
                sb.append(c)
            } else {
                sb.append("\\u").append(c.code.toString(16).padStart(4, '0'))
            }
        }
        return sb.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Reads pay_result from any returning activity, whatever the request or result code.
            val result = data.extras?.getString("pay_result")

            /**
             * result含义如下：
             * "success" - 支付成功
             * "cancel" - 用户取消支付
             * "fail" - 支付失败
             */
            if (!TextUtils.isEmpty(result)) {
                reportPayResult(result)
            }
        }
    }

    private fun reportPayResult(payResult: String?) {
        var payResult = payResult
        // Stays "1" for unknown values, which also toast an empty string.
        var code = "1"
        when (payResult) {
            "success" -> {
                code = "0"
                payResult = "支付成功"
            }

            "fail" -> {
                code = "1"
                payResult = "支付失败"
            }

            "cancel" -> {
                code = "2"
                payResult = "用户取消支付"
            }

            else -> payResult = ""
        }
        ToastUtil.show(payResult)
        if ("0" == code) {
            // Only a "success" result triggers the success callback.
            Utils.callBack.goSuccess()
        }
        setPayResult(code)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignMessage(message: MsgEvent?) {
        // A null message is escaped as the text "null".
        runOnUiThread { val js = "javascript:unionSignResult('" + escapeJs(message?.message) + "')"
            binding.webView.loadUrl(js) }
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Context,
            url: String?
        ) {
            // @JvmStatic makes this overload callable from Java; it forwards with an empty title.
            launch(
                context,
                url,
                ""
            )
        }

        fun launch(
            context: Context,
            url: String?,
            title: String?
        ) {
            val intent =
                Intent(
                    context,
                    WebOverseaActivity::class.java
                )
            // Null arguments are stored as empty strings, so the receiving side never reads a null
            // url or title.
            intent.putExtra("url", url ?: "")
            intent.putExtra("title", title ?: "")
            context.startActivity(intent)
        }
    }
}
