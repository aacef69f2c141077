package com.elvovia.network.model

import com.elvovia.utils.Utils

class ProfileInfo {
    var photo: String? = null
    var nickName: String? = null
    var phonenumber: String? = null

    /**
     * The nick name, or when it is empty the phone number masked as 138****1234.
     */
    fun nickDisplay(): String? {
        if (!nickName.isNullOrEmpty()) {
            return nickName
        }
        return Utils.showPhoneMask(phonenumber)
    }
}
