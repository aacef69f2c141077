/*
 * Holds the list of home banner items, null until assigned.
 */
package com.elvovia.home.model

class HomeBanner {
    var bannerList: List<HomeBannerItem>? = null
}
