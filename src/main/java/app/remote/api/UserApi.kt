package app.remote.api

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.to.QQAuthTO
import com.torvinor.repository.entity.to.UserInfoTO
import com.torvinor.repository.entity.to.WechatAuthTO
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 用户 api.
 */
interface UserApi {

    /**
     * 获取微信授权码.
     * @param code 授权码.
     */
    @FormUrlEncoded
    @POST("v1/auth/wechat/code")
    suspend fun getWechatAuthCode(@Field("code") code: String): NormalResponseDTO<String>

    /**
     * 使用 QQ 登录.
     * @param qqAuth
     */
    @POST("v1/auth/qq")
    suspend fun loginByQQ(@Body qqAuth: QQAuthTO): NormalResponseDTO<String>

    /**
     * 使用微信登录.
     * @param wechatAuth
     */
    @POST("v1/auth/wechat")
    suspend fun loginByWechat(@Body wechatAuth: WechatAuthTO): NormalResponseDTO<String>

    /**
     * 获取用户信息.
     */
    @GET("v1/user/info")
    suspend fun getUserInfo(): NormalResponseDTO<UserInfoDTO>

    /**
     * 更新用户信息.
     */
    @PUT("v1/user")
    suspend fun updateUserInfo(@Body userInfo: UserInfoTO): NormalResponseDTO<Any>

    /**
     * 绑定 qq.
     * @param qqAuth qq 授权码.
     */
    @POST("v1/user/bindQQ")
    suspend fun bindQQ(@Body qqAuth: QQAuthTO): NormalResponseDTO<Any>

    /**
     * 绑定微信.
     * @param wechatAuth wechat.
     */
    @POST("v1/user/bindWechat")
    suspend fun bindWechat(@Body wechatAuth: WechatAuthTO): NormalResponseDTO<Any>

    /**
     * 解绑 QQ.
     */
    @POST("v1/user/unbindQQ")
    suspend fun unbindQQ(): NormalResponseDTO<Any>

    /**
     * 解绑微信.
     */
    @POST("v1/user/unbindWechat")
    suspend fun unbindWechat(): NormalResponseDTO<Any>

    /**
     * 注销账号.
     */
    @POST("v1/user/cancellation")
    suspend fun cancelAccount(): NormalResponseDTO<Boolean>

    /**
     * 根据邮箱和验证码登录.
     * @param email 邮箱.
     * @param code 验证码.
     */
    @FormUrlEncoded
    @POST("v1/auth/loginByEmail")
    suspend fun loginByEmail(@Field("email") email: String,
                             @Field("code") code: String): NormalResponseDTO<String>

    /**
     * 发送验证码到邮箱.
     * @param email 邮箱地址.
     */
    @GET("v1/auth/sendCode/md")
    suspend fun sendEmailCode(@Query("email") email: String): NormalResponseDTO<String>

    /**
     * 绑定邮箱.
     * @param email 邮箱地址.
     */
    @FormUrlEncoded
    @POST("v1/user/bindEmail")
    suspend fun bindEmail(@Field("email") email: String,
                          @Field("code") code: String): NormalResponseDTO<Any>

    /**
     * 解绑邮箱.
     */
    @POST("v1/user/unbindEmail")
    suspend fun unbindEmail(): NormalResponseDTO<Any>
}
