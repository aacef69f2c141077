/*
 * Holds one review's text and the reviewer's nickname and logo.
 */
package com.elvovia.network.model

import java.io.Serializable

class CommentEntity : Serializable {
    var content: String? = null
    var custLogo: String? = null
    var custNickname: String? = null
}
