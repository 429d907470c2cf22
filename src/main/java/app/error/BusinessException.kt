/*
 * Exception whose message ErrorMapper copies into the error response unchanged.
 */
package app.error

class BusinessException(message: String) : Exception(message)
