/*
 * A bottom-anchored sharing dialog that displays a share code and, when the submit button is
 * tapped, hands off to `Utils.callBack.goWechat()` and records a share event. `newInstance` stores
 * the code in the argument bundle, and `onViewCreated` reads it back into `shareText`.
 * `onActivityCreated` then sizes the window to the full screen width and a fixed height. The close
 * image only dismisses the dialog.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elvovia.R
import com.elvovia.bi.BiUtils
import com.selrovia.app.utils.DeviceUtil
import com.elvovia.utils.Utils

/**
 * Description:邀请有礼 邀请码分享 分享到微信
 */
class WechatShareCodeDialog:DialogFragment() {
    companion object{
        @JvmStatic
        fun newInstance(code: String): WechatShareCodeDialog {
            val dialog = WechatShareCodeDialog()
            val args = Bundle()
            // The key "code" must match the one read in `onViewCreated`, or the dialog shows a
            // null code.
            args.putString("code", code)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getTheme(): Int = R.style.BottomDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.wechat_share_code_dialog_view, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after the dialog exists, so its window can be anchored to the bottom with a
        // width of `DeviceUtil.getScreenWidth()` and a height of 500dp converted to pixels.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = DeviceUtil.dp2px(context, 500F)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shareCode = arguments?.getString("code")
        requireView().findViewById<TextView>(R.id.shareText).text = shareCode

        requireView().findViewById<TextView>(R.id.submitBtn).setOnClickListener {

            // The BI content type is "GOODS" only when the code contains "product", otherwise
            // "STORE". A null code is logged as an empty string with type "STORE".
            Utils.callBack.goWechat()
            //BI
            BiUtils.shareEvent(mapOf(
                "shareWayEnum" to "WX_FRIENDS",
                "shareContent" to (shareCode ?: ""),
                "shareContentTypeEnum" to if (shareCode?.contains("product") == true) "GOODS" else "STORE"
            ))
        }

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

    }

}
