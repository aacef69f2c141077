/*
 * One wallet currency entry; index and walletAddress stay publicly settable, while the other
 * fields are read-only outside the class.
 */
package com.elvovia.wallet.model

class WalletListItem {

    var index: String? = null
    var walletAddress: String? = null
    var currencyName: String? = null
        private set
    var currencyNo: String? = null
        private set
    var currencyAddress: String? = null
        private set
}
