package app.main.actions

import app.error.ErrorResponse

class UserInfoLoader {
    // The result is not used
    suspend operator fun invoke(userApi: ErrorResponse) {
    }
}
