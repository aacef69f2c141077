/*
 * Response body for the wallet history request, holding its entries.
 */
package com.elvovia.wallet.model

class WalletHistory {
    var list: List<WalletHistoryItem>? = null
        private set
}
