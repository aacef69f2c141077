package com.elvovia.network.model

import java.io.Serializable

class HomeCarouselImage : Serializable {
    var imageUrl: String? = null
    var openUrl: String? = null
}
