/*
 * Bottom-sheet dialog offering a share channel: the channel button dismisses the dialog and then
 * runs call, while cancel only dismisses it. The window is placed like the other bottom dialogs,
 * full width and 500 dp tall.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elvovia.R
import com.selrovia.app.utils.DeviceUtil

class ShareChannelDialog: DialogFragment() {

    /**
     * Action for the channel button, set by the caller; the default does nothing, so the button
     * then only closes the dialog.
     */
    var call: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.oversea_share_channel_dialog_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = DeviceUtil.dp2px(context, 500f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.weixinButton).setOnClickListener {
            dismiss()
            call()
        }
        // Cancel closes the dialog without invoking call.
        view.findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }
}
