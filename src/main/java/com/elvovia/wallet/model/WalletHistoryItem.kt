/*
 * One wallet history entry as returned by the history request; every field is a nullable string
 * filled from the response, and the setters are private, so code outside the class cannot change
 * them.
 */
package com.elvovia.wallet.model

class WalletHistoryItem {

    var contract: String? = null
        private set
    var fromAddress: String? = null
        private set
    var tokenID: String? = null
        private set
    var toAddress: String? = null
        private set
    var txHash: String? = null
        private set
    var blockNumber: String? = null
        private set
    var amount: String? = null
        private set
    var eventName: String? = null
        private set
    var currencyName: String? = null
        private set
    var currencyNo: String? = null
        private set
    var tradeTime: String? = null
        private set
    var created_at: String? = null
        private set

    /**
     * 0是收入，1是支出
     */
    var tradeType: String? = null
        private set
}
