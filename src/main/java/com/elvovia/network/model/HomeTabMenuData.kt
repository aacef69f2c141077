/*
 * Home section whose contents hold tab menu items and may be null.
 */
package com.elvovia.network.model

class HomeTabMenuData : HomeBase() {
    var contents: List<HomeTabMenuItem>? = null
}
