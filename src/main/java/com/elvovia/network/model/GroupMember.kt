/*
 * Holds the nickname and logo of one member who joined a group.
 */
package com.elvovia.network.model

import java.io.Serializable

class GroupMember : Serializable {
    var custNickname: String? = null
    var custLogo: String? = null
}
