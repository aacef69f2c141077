/*
 * Builds the content part of the product detail page from a ProductDetail: a list of product
 * properties and a column of detail images. Properties are shown four at a time at first, with a
 * view-all button that reloads up to 100. Images come from a JSON array of URL strings held in
 * spuImgs. Both lists become views added to linear layouts inside this view's layout.
 */
package com.elvovia.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.elvovia.network.model.ProductProp
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.visibleOrGone
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 商品详情
 */
class ProductDetailContentView : RelativeLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.product_detail_content_view, this)
    }

    fun setData(product: ProductDetail?) {
        // A null product leaves the view exactly as it was.
        if (product == null) return
        //商品属性部分
        val productProp = product.getProductProp()
        findViewById<LinearLayout>(R.id.propView).visibility =
            visibleOrGone(EmptyUtils.isNotEmpty(productProp))
        if (findViewById<LinearLayout>(R.id.propView).visibility == View.VISIBLE) {
            // Properties are filled only while the list is empty, so a later setData on the same
            // view keeps the rows already shown.
            if (findViewById<LinearLayout>(R.id.propList).childCount == 0) {
                loadProp(4, productProp)
                // The view-all button appears only beyond four properties, so 6 properties show 4
                // rows plus the button; tapping it hides the button and reloads up to 100 rows.
                findViewById<TextView>(R.id.mLookAll).visibility =
                    visibleOrGone((productProp?.size ?: 0) > 4)
                findViewById<TextView>(R.id.mLookAll).setOnClickListener {
                    findViewById<TextView>(R.id.mLookAll).visibility = View.GONE
                    loadProp(100, productProp)
                }
            }
        }

        val images = mutableListOf<String?>()
        // spuImgs is parsed as a JSON array of strings, and blank or null entries are dropped
        // before filtering.
        try {
            val listType = object : TypeToken<ArrayList<String>>() {}.type
            val spuImgs: List<String>? = Gson().fromJson(product.spuImgs, listType)
            spuImgs?.forEach {
                if (EmptyUtils.isNotEmpty(it)) {
                    images.add(it)
                }
            }
        } catch (e: Exception) {
            // 图片数据无法解析时不展示图片
        }

        // Only URLs containing .jpg or .png are shown, each full width with wrap-content height
        // and a 10dp gap below. The images of an earlier setData are removed first.
        findViewById<LinearLayout>(R.id.contentList).removeAllViews()
        images.filter {
            it?.contains(".jpg") == true || it?.contains(".png") == true
        }.forEach {
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, 0, DeviceUtil.dip2px(10.0f))
            }
            findViewById<LinearLayout>(R.id.contentList).addView(view, layoutParams)
            HImageLoader.load(context, it, view)
        }


    }

    /**
     * Clears the property rows and adds one row for each property whose position is below
     * loadCount. Null entries are skipped but still use up a position, so with a null at index 1
     * and a loadCount of 4, only three rows appear.
     */
    fun loadProp(loadCount: Int, props: List<ProductProp>?) {
        findViewById<LinearLayout>(R.id.propList).removeAllViews()
        props?.forEachIndexed { index, productProp ->
            if (productProp == null) return@forEachIndexed
            if (index < loadCount) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.product_detail_prop_item_view, null)
                view.findViewById<TextView>(R.id.propKey).text = productProp.propName
                view.findViewById<TextView>(R.id.propValue).text = productProp.propValue
                // Each row is 20dp high with a 10dp gap below it.
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(20.0f)).apply {
                    setMargins(0, 0, 0, DeviceUtil.dip2px(10.0f))
                }
                findViewById<LinearLayout>(R.id.propList).addView(view, layoutParams)

            }
        }
    }

}
