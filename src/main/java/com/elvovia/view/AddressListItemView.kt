/*
 * A list row for one address that inflates its own layout once, and through setAddress shows nick,
 * mobile and address text and a selection circle that appears only in select mode. Its edit button
 * opens AddEditAddressActivity carrying the bound address, so editing starts from whichever
 * address was last set on the row.
 */
package com.elvovia.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elvovia.R
import com.elvovia.activity.AddEditAddressActivity
import com.selrovia.app.base.ActivityUtils
import com.elvovia.network.model.Address
import com.elvovia.utils.visibleOrGone

class AddressListItemView :FrameLayout{
    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):this(context, attrs ,defStyleAttr, 0)
    /**
     * Every shorter constructor funnels here with null attrs and zero style values, so the layout
     * is inflated exactly once whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int, defStyleRes: Int):super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.address_list_item_view, this)
    }

    fun setAddress(address: Address?, selectAddressMode:Boolean, selectAddressId:String?) {
        // A null address returns before any view is touched, leaving whatever the row showed
        // before.
        if (address == null)
            return

        findViewById<ImageView>(R.id.selectIcon).visibility = visibleOrGone(selectAddressMode)
        // The circle is drawn selected only when this address's addrId equals selectAddressId.
        findViewById<ImageView>(R.id.selectIcon).setImageResource(if (address.addrId == selectAddressId) R.drawable.icon_circle_select else R.drawable.icon_circle_unselect)
        findViewById<TextView>(R.id.mNickTv).text = address.nick()
        findViewById<TextView>(R.id.mMobileTv).text = address.mobile()
        findViewById<TextView>(R.id.mAddressContentTv).text = address.address()
        findViewById<ImageView>(R.id.mEditButton).setOnClickListener {
            // The screen starts from the current top activity, not this view's context, and the
            // whole Address goes under the extra key "address", so Address must be Parcelable or
            // Serializable for putExtra to accept it.
            val topActivity = ActivityUtils.topActivity()
            topActivity.startActivity(Intent(topActivity, AddEditAddressActivity::class.java).apply {
                putExtra("address", address)
            })
        }
    }
}
