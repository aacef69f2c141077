/*
 * Value of one currency contract, as returned by the value query.
 */
package com.elvovia.wallet.model

class WalletValue {
    var hkd: String? = null
        private set
    var points: String? = null
        private set
    var contractAddress: String? = null
        private set
}
