/*
 * One home page entry with its link type, image, parameter and name.
 */
package com.elvovia.home.model

class HomePageWidget {
    var linkType: String= ""
    var image: String = ""
    var param: String = ""
    var name: String = ""
}
