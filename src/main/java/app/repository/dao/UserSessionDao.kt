/*
 * Non-suspend contract for storing, reading and clearing user info and auth info separately;
 * HeaderInterceptor reads getAuthInfo on every request.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.AuthDTO
import com.torvinor.repository.entity.dto.UserInfoDTO

interface UserSessionDao {
    fun getUserInfo(): UserInfoDTO?
    fun clearUserInfo()

    fun clearAuthInfo()
    fun setUserInfo(userInfo: UserInfoDTO)
    fun getAuthInfo(): AuthDTO?
    fun setAuthInfo(authInfo: AuthDTO)
}
