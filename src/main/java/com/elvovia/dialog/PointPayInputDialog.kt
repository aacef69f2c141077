/*
 * Bottom-sheet dialog where the user picks how many points to spend, either stepping in hundreds
 * with the minus and plus buttons or typing a value that a text watcher rewrites and clamps. The
 * caller sets the public properties before showing it, and the cap is the smaller of maxPoint and
 * maxDiscountPoint, read on each use through maxSelectPoint. Every edit ends in updatePointDesc,
 * which shows the points times exchangeRate, and that includes the edits the buttons and the
 * watcher make themselves. Submit dismisses the dialog and then hands the parsed value to call.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elvovia.R
import com.selrovia.app.utils.DeviceUtil
import com.elvovia.utils.Utils
import kotlin.math.min

class PointPayInputDialog: DialogFragment() {

    /**
     * Receives the parsed point count on submit; the default does nothing.
     */
    var call: (Int) -> Unit = {}
    /**
     * Money per point, so 300 points at 0.01 give a discount of 3.0.
     */
    var exchangeRate: Double = 0.0
    /**
     * Read once in onViewCreated for the hint, so it must be set before the view is created.
     */
    var maxPoint: Int = 0
    var maxDiscountPoint: Int = 0
    var currencySymbol: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.point_pay_input_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Docks the window at the bottom, full screen width and 500 dp tall.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = DeviceUtil.dp2px(context, 500f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.submitButton).setOnClickListener {
            val input = requireView().findViewById<EditText>(R.id.pointEditView).text.toString()
            val point = Utils.safeInt(input)
            // Passes the value as typed and as rewritten by the watcher; no separate range check
            // is made here.
            dismiss()
            call(point)
        }
        view.findViewById<ImageView>(R.id.minusPointButton).setOnClickListener {
            val input = requireView().findViewById<EditText>(R.id.pointEditView).text.toString()
            val point = Utils.safeInt(input)
            // Steps down by 100: 350 becomes 250 with the cursor after the first digit, 150
            // becomes 100, and 100 or less clears the field.
            if (point >= 200) {
                val selectPoint = (point - 100).toString()
                requireView().findViewById<EditText>(R.id.pointEditView).setText(selectPoint)
                requireView().findViewById<EditText>(R.id.pointEditView).setSelection(selectPoint.length - 2)
            } else if (point > 100) {
                requireView().findViewById<EditText>(R.id.pointEditView).setText("100")
                requireView().findViewById<EditText>(R.id.pointEditView).setSelection(1)
            } else {
                requireView().findViewById<EditText>(R.id.pointEditView).setText("")
            }
        }
        view.findViewById<ImageView>(R.id.addPointButton).setOnClickListener {
            val input = requireView().findViewById<EditText>(R.id.pointEditView).text.toString()
            val point = Utils.safeInt(input)
            // At or past the cap nothing changes; with a cap of 0 this returns for any
            // non-negative value.
            if (point >= maxSelectPoint()) {
                return@setOnClickListener
            }
            // Below 100 the field jumps to 100, otherwise 100 is added. Overshooting the cap is
            // left to the watcher: with a cap of 450, 400 becomes 500 and the watcher rewrites it
            // to 450.
            if (point < 100) {
                requireView().findViewById<EditText>(R.id.pointEditView).setText("100")
                requireView().findViewById<EditText>(R.id.pointEditView).setSelection(1)
            } else {
                val selectPoint = (point + 100).toString()
                requireView().findViewById<EditText>(R.id.pointEditView).setText(selectPoint)
                requireView().findViewById<EditText>(R.id.pointEditView).setSelection(selectPoint.length - 2)
            }
        }
        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
        // The hint shows maxPoint, not the smaller cap returned by maxSelectPoint.
        requireView().findViewById<EditText>(R.id.pointEditView).hint = maxPoint.toString()
        requireView().findViewById<EditText>(R.id.pointEditView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A single digit 1..9 means hundreds: "3" becomes "300", or the cap if 300 reaches it;
            // a digit that is the cap itself stays. Larger values are clamped to the cap. Empty and
            // 0 are left as typed. Each setText re-enters this watcher, so the rewritten text must
            // pass these checks unchanged.
            override fun afterTextChanged(s: Editable?) {
                val point = Utils.safeInt(s.toString())
                if (point in 1..9 && point != maxSelectPoint()) {
                    if (point * 100 >= maxSelectPoint()) {
                        requireView().findViewById<EditText>(R.id.pointEditView).setText(maxSelectPoint().toString())
                        requireView().findViewById<EditText>(R.id.pointEditView).setSelection(1)
                    } else {
                        requireView().findViewById<EditText>(R.id.pointEditView).setText("${point}00")
                        requireView().findViewById<EditText>(R.id.pointEditView).setSelection(1)
                    }
                } else if (point > maxSelectPoint()) {
                    requireView().findViewById<EditText>(R.id.pointEditView).setText(maxSelectPoint().toString())
                    requireView().findViewById<EditText>(R.id.pointEditView).setSelection(1)
                }
                updatePointDesc()
            }
        })
    }

    /**
     * Upper bound for both the buttons and the watcher; maxDiscountPoint 800 and maxPoint 500 give
     * 500.
     */
    private fun maxSelectPoint(): Int {
        return min(maxDiscountPoint, maxPoint)
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    /**
     * Recomputes the discount from the field text. The product is a Double printed as is, so 300
     * points at 0.01 show 3.0. A null currencySymbol prints as nothing, and zero or fewer points
     * clear both labels.
     */
    private fun updatePointDesc() {
        val input = requireView().findViewById<EditText>(R.id.pointEditView).text.toString()
        val point = Utils.safeInt(input)
        val desc = point * exchangeRate
        if (point > 0) {
            requireView().findViewById<TextView>(R.id.pointDiscountTips).text = "可抵扣${currencySymbol ?: ""}$desc"
            requireView().findViewById<TextView>(R.id.bottomPointDiscount).text = "积分抵扣：${currencySymbol ?: ""}$desc"
        } else {
            requireView().findViewById<TextView>(R.id.pointDiscountTips).text = ""
            requireView().findViewById<TextView>(R.id.bottomPointDiscount).text = ""
        }
    }

}
