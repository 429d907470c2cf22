package app.main.actions2

import app.error.ErrorResponse

class UserInfoErrorCoroutine {
    /**
     * The error is dropped, and the call returns at once.
     */
    suspend operator fun invoke(error: ErrorResponse) {
        // Errors from loading the user info are ignored.
    }
}
