package app.auth

/**
 * The profile a QQ or WeChat sign-in hands back: the platform's user id, nickname, avatar and,
 * for QQ, the union id.
 */
data class UserInfo(
    val uid: String,
    val nickname: String,
    val avatarUrl: String,
    val unionId: String
)
