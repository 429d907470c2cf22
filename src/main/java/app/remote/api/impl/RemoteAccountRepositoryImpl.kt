/*
 * Wraps the account endpoints as suspend calls that each switch to Dispatchers.IO and delegate to
 * a UserApi proxy built from RetrofitFactory. Outgoing profile and WeChat/QQ auth objects go
 * through encrypt() before the request is made. The profile response goes through decrypt() on its
 * result before it is returned. Every other call passes its arguments and the server's response
 * through unchanged, and no state is kept between calls.
 */
package app.remote.api.impl

import app.network.RetrofitFactory
import app.remote.api.UserApi
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.dto.decrypt
import com.torvinor.repository.entity.to.QQAuthTO
import com.torvinor.repository.entity.to.UserInfoTO
import com.torvinor.repository.entity.to.WechatAuthTO
import com.torvinor.repository.entity.to.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements UserApi by forwarding each call to a Retrofit proxy of the same interface.
 * getRetrofit() is called again on every request.
 */
class RemoteAccountRepositoryImpl : UserApi {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads of instance still produce a
     * single shared object; the public constructor still allows extra instances.
     */
    companion object {
        val instance: RemoteAccountRepositoryImpl by lazy { RemoteAccountRepositoryImpl() }
    }

    /**
     * The whole response is returned, including its status fields; decrypt() is applied only when
     * result is non-null, so an error response with no result comes back as received.
     */
    override suspend fun getUserInfo(): NormalResponseDTO<UserInfoDTO> {
        return withContext(Dispatchers.IO) {
            val resp = RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .getUserInfo()
            resp.result?.decrypt()
            resp
        }
    }

    /**
     * encrypt() is called on the caller's own object, and that same object is then sent, since no
     * copy is made here.
     */
    override suspend fun updateUserInfo(to: UserInfoTO): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            to.encrypt()
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .updateUserInfo(to)
        }
    }

    /**
     * The email goes out as a plain string, with no encrypt step, unlike the transfer-object
     * calls.
     */
    override suspend fun sendEmailCode(email: String): NormalResponseDTO<String> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .sendEmailCode(email)
        }
    }

    override suspend fun bindEmail(email: String, code: String): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .bindEmail(email, code)
        }
    }

    override suspend fun unbindEmail(): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .unbindEmail()
        }
    }

    /**
     * The String result is handed back as the server sent it, with no decrypt step, unlike
     * getUserInfo.
     */
    override suspend fun loginByEmail(email: String, code: String): NormalResponseDTO<String> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .loginByEmail(email, code)
        }
    }

    /**
     * The code parameter is forwarded unmodified, and the String result is returned without
     * processing.
     */
    override suspend fun getWechatAuthCode(code: String): NormalResponseDTO<String> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .getWechatAuthCode(code)
        }
    }

    /**
     * The order matters here: encrypt() must run before the proxy call, because the request is
     * built from the object's state at call time.
     */
    override suspend fun bindWechat(to: WechatAuthTO): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            to.encrypt()
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .bindWechat(to)
        }
    }

    override suspend fun unbindWechat(): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .unbindWechat()
        }
    }

    /**
     * Same encrypt-then-send pattern as bindWechat, but the String result is returned as the
     * server sent it.
     */
    override suspend fun loginByWechat(to: WechatAuthTO): NormalResponseDTO<String> {
        return withContext(Dispatchers.IO) {
            to.encrypt()
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .loginByWechat(to)
        }
    }

    override suspend fun bindQQ(to: QQAuthTO): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            to.encrypt()
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .bindQQ(to)
        }
    }

    /**
     * The QQAuthTO is encrypted in place before sending, as in bindQQ.
     */
    override suspend fun loginByQQ(to: QQAuthTO): NormalResponseDTO<String> {
        return withContext(Dispatchers.IO) {
            to.encrypt()
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .loginByQQ(to)
        }
    }

    override suspend fun unbindQQ(): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .unbindQQ()
        }
    }

    /**
     * Only the server call is made; nothing local is cleared here, whatever the Boolean result is.
     */
    override suspend fun cancelAccount(): NormalResponseDTO<Boolean> {
        return withContext(Dispatchers.IO) {
            RetrofitFactory
                .getRetrofit()
                .create(UserApi::class.java)
                .cancelAccount()
        }
    }
}
