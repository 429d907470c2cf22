/*
 * Keeps the signed-in user's profile and auth token as JSON under separate keys in the
 * SharedPreferences file named by Const.packageSuffix. That file is opened lazily once and reused.
 * Each getter returns null for a missing or blank value and otherwise parses with JsonUtils.gson.
 */
package app.data.local

import android.content.Context
import app.repository.dao.UserSessionDao
import app.ui.BaseApp
import app.ui.effect.JsonUtils
import com.torvinor.repository.core.Const
import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.UserInfoDTO

/**
 * 用户信息
 */
class UserAuthStore private constructor() : UserSessionDao {
    companion object {
        private val instanceLazy = lazy { UserAuthStore() }
        val instance by instanceLazy
    }

    private val preferencesLazy = lazy {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
    }
    private val preferences by preferencesLazy
    override fun getUserInfo(): UserInfoDTO? {
        // The elvis only guards the platform type; with a non-null default, a missing key already
        // yields the empty string.
        val user = preferences.getString("share_user_info", "") ?: ""
        if (user.isBlank()) {
            return null
        }
        return JsonUtils.gson.fromJson(user, UserInfoDTO::class.java)
    }

    /**
     * Clears only the profile key; the token under share_token stays until clearAuthInfo is also
     * called.
     */
    override
    fun clearUserInfo() {
        preferences.edit()
            .remove("share_user_info")
            .apply()
    }
    override fun clearAuthInfo() {
        preferences.edit()
            .remove("share_token")
            .apply()
    }
    /**
     * apply() writes to disk in the background, but a getUserInfo() right after this in the same
     * process already sees the new value.
     */
    override fun setUserInfo(user: UserInfoDTO) {
        preferences.edit()
            .putString("share_user_info", JsonUtils.toJson(user))
            .apply()
    }

    override fun getAuthInfo(): AuthDTO? {
        val user = preferences.getString("share_token", "") ?: ""
        if (user.isBlank()) {
            return null
        }
        return JsonUtils.gson.fromJson(user, AuthDTO::class.java)
    }

    /**
     * Overwrites the stored token JSON whole under share_token.
     */
    override fun setAuthInfo(user: AuthDTO) {
        preferences.edit()
            .putString("share_token", JsonUtils.toJson(user))
            .apply()
    }
}
