/*
 * Shows a consent dialog that can't be cancelled. Its title, body text and two button labels come
 * in one of three languages, picked from the device language, and are wired to an OnAgreeListener
 * set through setOnListener. Inside the body, the title and agreement strings become blue links
 * that call goPrivacy and goAgreement. The agree button dismisses the dialog and calls onAgree,
 * while the disagree button only calls onDisagree. The listener is read when a click happens, so
 * setting it after construction but before any click is enough.
 */
package com.selrovia.app.dialog

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.selrovia.app.R
import com.selrovia.app.utils.DeviceUtil

class UserPrivacyDialog(context: Context) : Dialog(context, R.style.UserPrivacyPolicyStyle) {

    /**
     * Null until setOnListener is called; every click handler checks it when the click happens, so
     * clicks before a listener is set do nothing.
     */
    private var mListener: OnAgreeListener? = null


    init {
        setContentView(R.layout.dialog_user_privacy_policy)
        // With both flags off, back presses and outside taps can't close the dialog; only the
        // agree button dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val mTitle: String
        val mContent: String
        val mAgree: String
        val mDisAgree: String
        val mAgreement: String

        // Exactly zh-HK selects the traditional Chinese strings and exactly en selects English;
        // every other value, such as en-US, falls through to simplified Chinese.
        if (DeviceUtil.getDeviceLanguage() == "zh-HK") {

            mTitle = "隱私權政策"
            mAgreement = "使用者服務協定"
            mAgree = "同意，繼續使用"
            mDisAgree = "不同意，暫不使用"

            mContent = """
            親愛的使用者，根據相關法規，您在使用我們提供的產品或服務時，我們需收集和使用您必要的個人資訊（包括個人敏感資訊），請您務必仔細閱讀並透徹理解以下隱私權政策以及使用者服務協定，在充分理解並明示同意我們收集並使用您的個人資訊后再開始使用。未經您同意，我們不會從第三方處獲取、共用或向其提供您的資訊。
        """.trimIndent()

        } else if (DeviceUtil.getDeviceLanguage() == "en") {
            mTitle = "Privacy policy"
            mAgreement = "User service agreement"
            mAgree = "Agree"
            mDisAgree = "I disagree"

            mContent = """
            Dear user, according to relevant laws and regulations, when you use the products or services we provide, we need to collect and use your necessary personal information (including personal sensitive information), please be sure to carefully read and thoroughly understand the following Privacy policy and User service agreement, and fully understand and expressly agree that we collect and use your personal information before starting to use. We will not obtain, share or provide your information to third parties without your consent.
        """.trimIndent()

        } else {
            mTitle = "隐私权政策"
            mAgreement = "用户服务协议"
            mAgree = "同意，继续使用"
            mDisAgree = "不同意，暂不使用"
            mContent = """
            亲爱的用户，根据相关法规，您在使用我们提供的产品或服务时，我们需收集和使用您必要的个人信息（包括个人敏感信息），请您务必仔细阅读并透彻理解以下隐私权政策以及用户服务协议，在充分理解并明示同意我们收集并使用您的个人信息后再开始使用。未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。
        """.trimIndent()
        }

        //标题
        val mTitleTv = findViewById<TextView>(R.id.mTitleTv)
        mTitleTv.text = mTitle

        //文本内容
        val mTvContent = findViewById<TextView>(R.id.content)
        var sp = SpannableString(mContent)
        // Each link is placed by searching the body for the exact title or agreement text, so each
        // language's body must contain both strings; in English, Privacy policy is matched at its
        // first occurrence in the body.
        val iStart = sp.indexOf(mTitle)
        val iEnd = iStart + mTitle.length
        // The blue tint covers the same range as the privacy click span set below, so the title
        // words in the body get both.
        sp.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.cl_015AFF
                )
            ), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val iRStart = sp.indexOf(mAgreement)
        val iREnd = iRStart + mAgreement.length
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (mListener != null) {
                    mListener!!.goPrivacy()
                }
            }

            // Draws the link in the same blue, without the default underline or shadow, so it
            // looks like the tinted text rather than a standard link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.cl_015AFF)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }
        // The privacy link reuses iStart and iEnd from the title search, not a separate index.
        sp.setSpan(clickSpan, iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickRSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (mListener != null) {
                    mListener!!.goAgreement()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.cl_015AFF)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }
        // The agreement link spans the first occurrence of mAgreement in the body and calls
        // goAgreement.
        sp.setSpan(clickRSpan, iRStart, iREnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvContent.text = sp
        // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it
        // neither onClick ever fires.
        mTvContent.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background a tapped link would otherwise show.
        mTvContent.highlightColor = ContextCompat.getColor(context, R.color.transparent)

        //同意并进入APP
        val mAgreeBtn = findViewById<TextView>(R.id.agree_button)
        mAgreeBtn.text = mAgree
        mAgreeBtn.setOnClickListener {
            // Dismisses first, so onAgree runs with the dialog already closed.
            dismiss()
            mListener?.onAgree()
        }

        //不同意
        val mDisAgreeBtn = findViewById<TextView>(R.id.disagree_button)
        mDisAgreeBtn.text = mDisAgree
        mDisAgreeBtn.setOnClickListener {
            // The dialog stays open here; what happens after a refusal is left to onDisagree.
            mListener?.onDisagree()
        }
    }

    /**
     * Passing null turns off every callback.
     */
    fun setOnListener(listener: OnAgreeListener?) {
        mListener = listener
    }

    /**
     * goPrivacy and goAgreement come from the link taps in the body, and onAgree and onDisagree
     * from the two buttons.
     */
    interface OnAgreeListener {
        fun onAgree()
        fun onDisagree()
        fun goPrivacy()
        fun goAgreement()
    }
}
