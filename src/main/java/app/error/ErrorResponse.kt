/*
 * Serializable, mutable pair of message and status that ErrorMapper fills in.
 */
package app.error

import java.io.Serializable

data class ErrorResponse(
    var message: String= "", var status: Int = -1
) : Serializable
