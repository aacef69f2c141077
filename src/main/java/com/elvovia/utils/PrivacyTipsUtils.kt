/*
 * Turns a fixed consent sentence into a SpannableString whose bracketed document titles are
 * coloured, bold and clickable, then installs it on a caller's TextView. Each title gets three
 * spans over the same range: a ForegroundColorSpan, a ClickableSpan whose updateDrawState repaints
 * it in the same colour without underline or shadow, and a bold StyleSpan. The one-argument
 * privacy overload only resolves a default colour resource and delegates to the two-argument one.
 * In the privacy variant, a tap opens a web view on the current top activity, with the URL read
 * from Config at tap time rather than when the text is built.
 */
package com.elvovia.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elvovia.Config
import com.elvovia.R
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.BaseApp
import com.elvovia.router.JumpUtil

class PrivacyTipsUtils {
    companion object {
        @JvmField
        var ToastText = "请先阅读并同意 用户协议 和 隐私政策"
        /**
         * 隐私政策、用户协议提示文案
         */
        @JvmStatic
        fun addPrivacyTips(text: TextView) {
            // The default colour is resolved with the application instance as context, not with
            // the TextView's own context.
            addPrivacyTips(text, ContextCompat.getColor(BaseApp.getInstance(), R.color.cl_cf131c))
        }

        /**
         * 隐私政策、用户协议提示文案
         */
        @JvmStatic
        fun addPrivacyTips(text: TextView, color: Int) {
            // Both spans capture the colour parameter, so the clickable paint and the
            // ForegroundColorSpan below always use the same value.
            val privateSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The activity is looked up when the tap happens, so it is whichever activity
                    // is on top at that moment.
                    val activity = ActivityUtils.topActivity()
                    JumpUtil.jumpSystemWebView(activity, Config.privacyUrl())
                }

                // This runs on every draw of the span; super sets the default link colour and
                // underline first, and the lines after it override them.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = color
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }
            // Same paint as privateSpan; only the URL taken from Config differs.
            val userSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val activity = ActivityUtils.topActivity()
                    JumpUtil.jumpSystemWebView(activity, Config.agreementUrl())
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = color
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }
            // All indexes come from indexOf on this literal, so the searched titles must match it
            // exactly, or indexOf returns -1 and setSpan rejects the negative start. Worked
            // example: the 7-character privacy title starts at 6 and ends at 13, and the
            // 6-character agreement title spans 15 to 21, the full length of the string.
            val text1 = "已阅读并同意《隐私权政策》以及《用户协议》"
            val privateStartIndex = text1.indexOf("《隐私权政策》")
            val privateEndIndex = text1.indexOf("《隐私权政策》") + "《隐私权政策》".length
            val userStartIndex = text1.indexOf("《用户协议》")
            val userEndIndex = text1.indexOf("《用户协议》") + "《用户协议》".length
            val spannable = SpannableString(text1)

            // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of a range would not join the
            // span.
            spannable.setSpan(ForegroundColorSpan(color),
                text1.indexOf("《隐私权政策》"), privateEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(ForegroundColorSpan(color),
                text1.indexOf("《用户协议》"), userEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The clickable ranges equal the coloured ranges, so only the bracketed titles,
            // brackets included, react to taps.
            spannable.setSpan(
                privateSpan, privateStartIndex, privateEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                userSpan, userStartIndex, userEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 加粗
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), privateStartIndex, privateEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), userStartIndex, userEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Without LinkMovementMethod the ClickableSpans would render but never receive taps;
            // the transparent highlight hides the pressed-state background over a title.
            text.text = spannable
            text.movementMethod = LinkMovementMethod.getInstance()
            text.setHighlightColor(Color.TRANSPARENT)
        }

        /**
         * Builds the same three spans per title as addPrivacyTips, but on a wallet consent
         * sentence and with no default-colour overload.
         */
        @JvmStatic
        fun addWalletTips(text: TextView, color: Int) {
            val privateSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = color
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }
            val userSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = color
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }

            // Worked example: the first title spans 10 to 16, and the second spans 17 to 25, the
            // end of the 25-character string; indexOf is repeated for each start instead of being
            // stored.
            val content = "同意钱包开通相关协议《钱包协议》和《用户使用协议》"
            val spannable = SpannableString(content)
            val protocolEnd = content.indexOf("《钱包协议》") + "《钱包协议》".length
            val agreementEnd = content.indexOf("《用户使用协议》") + "《用户使用协议》".length

            // 修改描述颜色
            spannable.setSpan(ForegroundColorSpan(color),
                content.indexOf("《钱包协议》"), protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(ForegroundColorSpan(color),
                content.indexOf("《用户使用协议》"), agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 添加监听
            spannable.setSpan(
                privateSpan, content.indexOf("《钱包协议》"), protocolEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                userSpan, content.indexOf("《用户使用协议》"), agreementEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 加粗
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), content.indexOf("《钱包协议》"), protocolEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), content.indexOf("《用户使用协议》"), agreementEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // As above, LinkMovementMethod routes touches to the ClickableSpans and the
            // transparent highlight hides the pressed state.
            text.text = spannable
            text.movementMethod = LinkMovementMethod.getInstance()
            text.setHighlightColor(Color.TRANSPARENT)
        }
    }
}
