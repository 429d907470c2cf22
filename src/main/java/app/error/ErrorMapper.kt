/*
 * Turns any Throwable into an ErrorResponse holding a message to show and a status code.
 * toErrorResponse starts from a default of the generic server-error string with status 400. It
 * then picks one branch by the throwable's type and overwrites the message, and for HTTP errors
 * the status as well. Strings come from the application's resources through BaseApp.app, so the
 * application must exist before any mapping runs.
 */
package app.error

import app.ui.BaseApp
import app.ui.effect.JsonUtils.gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.torvinor.repository.R
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

object ErrorMapper {

    /**
     * Starts from status 400 and the server message. Only the HttpException branch changes status; other
     * branches change only the message.
     */
    fun toErrorResponse(throwable: Throwable): ErrorResponse {
        val app = BaseApp.app
        val errorResponse = ErrorResponse(
            BaseApp.app.getString(R.string.error_handler_server),
            400
        )
        // Cancellation returns the default unchanged, with status 400 and the server message.
        // Kotlin coroutine cancellation uses this same class on the JVM.
        if (throwable is CancellationException) return errorResponse
        if (throwable is UnknownHostException) {
            errorResponse.message = "没有与主机名关联的地址"
        } else if (throwable is HttpException) {
            // Every HTTP code is copied into status, but only 400, 401 and 500 change the message.
            // A 404, for example, ends as status 404 with the generic server text.
            errorResponse.status = throwable.code()
            if (throwable.code() == 400) {
                // For a 400 reply, the error body is parsed as an ErrorResponse so the server's
                // own message is used. OkHttp lets a body be read only once, and string() here
                // consumes it.
                val errorBody = throwable.response()!!.errorBody()!!
                val resPonseError = gson.fromJson(errorBody.string(), ErrorResponse::class.java)
                // Gson returns null for an empty body, and then the default server message stays.
                resPonseError?.let {
                    errorResponse.message = resPonseError.message
                }
            } else if (throwable.code() == 401) {
                errorResponse.message = BaseApp.app.getString(R.string.error_handler_token_expire)
            } else if (throwable.code() == 500) {
                errorResponse.message = BaseApp.app.getString(R.string.error_handler_server)
            }

        } else if (throwable is IllegalArgumentException) {
            errorResponse.message = app.getString(R.string.error_handler_illegal_argument)

        } else if (throwable is ConnectException) {
            errorResponse.message =
                app.getString(R.string.error_handler_network_connection_exception)
        } else if (throwable is SSLHandshakeException) {
            errorResponse.message = app.getString(R.string.error_handler_certificate_error)
        } else if (throwable is SocketTimeoutException) {
            errorResponse.message = app.getString(R.string.error_handler_network_time_out)
        } else if (throwable is JsonParseException && throwable !is JsonSyntaxException) {
            // Appends the exception text after the parse message.
            errorResponse.message =
                app.getString(R.string.error_handler_json_parse) + " " + throwable.message
        } else if (throwable is JsonSyntaxException) {
            // JsonSyntaxException extends JsonParseException, so the branch above has to exclude
            // it, or this branch could never be reached.
            errorResponse.message = app.getString(R.string.error_handler_json_syntax)
        } else if (throwable is BusinessException) {
            // Uses the exception's own message and falls back to the generic network text only if
            // that message is null.
            errorResponse.message = throwable.message ?: app.getString(R.string.error_handler_network_Error)
        } else {
            // Any type not matched above, including other IOExceptions, gets the generic network
            // error.
            errorResponse.message = (app.getString(R.string.error_handler_network_Error))
        }
        return errorResponse
    }
}
