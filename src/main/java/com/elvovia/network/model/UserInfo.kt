package com.elvovia.network.model

class UserInfo {
    var userId: String? = null
    var token: String? = null
}
