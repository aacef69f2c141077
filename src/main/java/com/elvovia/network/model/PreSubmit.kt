/*
 * Pre-submit order view built from addresses, a price block and per-store goods; getters flatten
 * it for display, substituting "0" for missing prices and reading only the first store and its
 * first SKU.
 */
package com.elvovia.network.model

class PreSubmit {
    var addressInfoVoList: List<Address>? = null
    var submitOrderPriceResp: PreSubmitPrice? = null
    var submitOrderStoreGoodsRespList: List<PreSubmitShop>? = null

    val orderPrice: String
        get() = submitOrderPriceResp?.goodsPrice ?: "0"

    val rewardPoints: Int
        get() = if (submitOrderPriceResp != null) submitOrderPriceResp!!.rewardPoints else 0

    val freightFee: String
        get() = submitOrderPriceResp?.freightFee ?: "0"

    val payPrice: String
        get() = submitOrderPriceResp?.pageCashPrice ?: "0"

    val shopImage: String?
        get() {
            // A null or empty store list gives null, as do the other first-entry getters below.
            return submitOrderStoreGoodsRespList?.firstOrNull()?.logo
        }

    val shopName: String?
        get() {
            return submitOrderStoreGoodsRespList?.firstOrNull()?.storeName
        }

    val productImage: String?
        get() {
            // Each ?. step yields null if the store list, the first store's SKU list or either
            // first element is missing.
            return submitOrderStoreGoodsRespList?.firstOrNull()?.saleSkuInfoVoList?.firstOrNull()?.goodsPicture
        }
    val productName: String?
        get() {
            return submitOrderStoreGoodsRespList?.firstOrNull()?.saleSkuInfoVoList?.firstOrNull()?.channelGoodsName
        }

    val productPrice: String?
        get() {
            return submitOrderStoreGoodsRespList?.firstOrNull()?.saleSkuInfoVoList?.firstOrNull()?.baseSalePrice
        }


    val productMaxNum: String?
        get() {
            return submitOrderStoreGoodsRespList?.firstOrNull()?.saleSkuInfoVoList?.firstOrNull()?.inventory
        }

    val currency: String?
        get() {
            return submitOrderStoreGoodsRespList?.firstOrNull()?.currency
        }

    // Last address flagged as default, otherwise the first one
    val defaultAddress: Address?
        get() {
            // With entries at index 0 and 2 marked "1", index 2 is returned.
            var address = addressInfoVoList?.findLast { it?.defaultAddr == "1" }
            if (address == null) {
                address = addressInfoVoList?.firstOrNull()
            }
            return address
        }
}
