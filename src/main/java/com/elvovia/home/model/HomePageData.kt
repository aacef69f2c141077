/*
 * Groups the home page's widget lists by section, each list nullable.
 */
package com.elvovia.home.model

class HomePageData {
    //活动内容
    var activity: List<HomePageWidget>? = null
    //轮播图内容
    var banner: List<HomePageWidget>? = null
    var kkRegion: List<HomePageWidget>? = null
}
