/*
 * Bottom-anchored dialog fragment that shows the entries from AreaNoListLoader in a scrolling
 * picker and records the entry the user lands on. onViewCreated fills loopView and wires its
 * listener. onActivityCreated runs after it and sizes the window to the full screen width and 500
 * dp high.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvovia.R
import com.elvovia.network.model.AreaNo
import com.elvovia.utils.AreaNoListLoader
import com.selrovia.app.utils.DeviceUtil
import kotlinx.android.synthetic.main.dialog_area_no.*

class AreaNoDialog : DialogFragment() {

    private var mSelectNo: AreaNo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_area_no, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = DeviceUtil.dp2px(context, 500F)
    }

    override fun getTheme(): Int = R.style.BottomDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = AreaNoListLoader.load(context)
        // Each label is the area number and the name joined by two spaces. Labels keep the order
        // of list, so a picker index points straight back into list.
        val mNameList = list.map { "${it.areaNo}  ${it.name}" }

        loopView.setItems(mNameList)
        loopView.setTextSize(18F)
        loopView.scaleX = 1.15F

        // getOrNull gives null instead of throwing when the picker reports an index outside the
        // loaded list.
        loopView.setListener { index ->
            mSelectNo = list.getOrNull(index)
        }
        loopView.setCurrentPosition(0)
    }
}
