/*
 * Keeps the home page's widget list private and exposes it read-only through widget, which may be
 * null.
 */
package com.elvovia.network.model

import java.io.Serializable

class HomeData : Serializable {
    private var widgets: List<HomeWidget<*>>? = null

    val widget: List<HomeWidget<*>>? get() {
        return widgets
    }
}
