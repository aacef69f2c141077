/*
 * Home section whose contents hold grid menu items and may be null.
 */
package com.elvovia.network.model

class HomeGridMenuData : HomeBase() {
    var contents: List<HomeGridMenuItem>? = null
}
