/*
 * Serializable base for the home-page section models, each of which shares an isFirstInit flag
 * that starts as false.
 */
package com.elvovia.network.model

import java.io.Serializable

abstract class HomeBase : Serializable {
    var isFirstInit = false
}
