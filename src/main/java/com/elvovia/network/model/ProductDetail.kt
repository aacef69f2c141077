/*
 * Aggregates a product's detail data: basic spu fields, shop info, reviews, group-buy activities,
 * spec types, skus, properties and recommendations. Most getters return the raw lists unchanged.
 * getProductImage, getCommentData and getGroupData instead pick the first element, and return null
 * when the list is null or empty.
 */
package com.elvovia.network.model

import java.io.Serializable

class ProductDetail : Serializable {
    var selectGroup: Boolean = false
    var saleSpuNo: String? = null
    var spuImgs: String? = null

    var spuName: String? = null
    var spuTitle: String? = null
    var spuPriceCurrency: String? = null
    var spuSaleGoodsNum: String? = null
    var spuPrice: String? = null

    var spuSpecsInfo: String? = null //规格
    var spuDeliverInfo: String? = null // 配送
    var spuEnsureInfo: String? = null // 保障

    var saleShopInfoVo: ShopInfo? = null

    var evaluateInfoVoList: List<CommentEntity>? = null

    var saleOperateActivityVoList: List<GroupInfo>? = null

    var saleSpuSpecInfoVoList: List<Attribute>? = null
    var saleSkuInfoVoList: List<Sku>? = null
    var saleSpuPropVoList: List<ProductProp>? = null

    var saleLikeGoodsVoList: List<ProductRecommend>? = null


    fun isSelectGroup() = selectGroup

    /**
     * Takes the image from the first sku, not from spuImgs; returns null when there are no skus.
     */
    fun getProductImage(): String? {
        return saleSkuInfoVoList?.firstOrNull()?.getSkuImgs();
    }

    /**
     * Returns only the first review; getOrNull yields null on an empty list instead of throwing.
     */
    fun getCommentData(): CommentEntity? {
        return evaluateInfoVoList?.getOrNull(0);
    }

    fun getGroupData(): GroupInfo? {
        return saleOperateActivityVoList?.getOrNull(0);
    }

    fun getSkus(): List<Sku>? {
        return saleSkuInfoVoList;
    }

    fun getAllAttribute(): List<Attribute>? {
        return saleSpuSpecInfoVoList;
    }

    fun getProductProp(): List<ProductProp>? {
        return saleSpuPropVoList
    }

    fun getProductRecommend(): List<ProductRecommend>? {
        return saleLikeGoodsVoList
    }
}
