package com.elvovia.network.model

import java.io.Serializable

class HomeTabMenuItem : Serializable {
    var categoryName: String? = null
}
