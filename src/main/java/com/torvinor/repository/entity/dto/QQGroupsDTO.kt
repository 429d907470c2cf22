/*
 * Serializable name and key pair for one group; both default to empty strings.
 */
package com.torvinor.repository.entity.dto

import java.io.Serializable

class QQGroupsDTO(
    var name: String = "",
    var key: String = ""
) : Serializable
