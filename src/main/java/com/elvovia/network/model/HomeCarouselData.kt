/*
 * Home section whose contents hold carousel images; the list stays null until it is set.
 */
package com.elvovia.network.model

/**
 * 首页轮播数据
 */
class HomeCarouselData : HomeBase() {
    var contents: List<HomeCarouselImage>? = null
}
