/*
 * Wallet info response; chainAddress is copied into BaseApp.walletAddress.
 */
package com.elvovia.wallet.model

class WalletInfo {
    var chainAddress: String? = null
        private set
}
