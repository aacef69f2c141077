/*
 * Holds one nullable chain private key string, null until assigned.
 */
package com.elvovia.network.model

class UserWallet {
    var chainPrivateKey: String? = null
}
