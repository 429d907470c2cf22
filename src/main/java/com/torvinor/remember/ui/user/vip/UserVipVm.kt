/*
 * Holds the VIP screen's observable state and loads it through repositories that are fetched
 * lazily from a shared provider, so each API object is created only on first use. getUserInfo runs
 * as a named task. It first posts the session's stored user, then, only when logged in, fetches
 * fresh info, saves it to the session and posts it again. checkAliPayOrder is a suspend function,
 * so the caller must run it in a coroutine; it turns the order check into a success flag and
 * message on aliPayResult.
 */
package com.torvinor.remember.ui.user.vip

import android.app.Application
import com.torvinor.center.AppData
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.LicenceDTO
import com.torvinor.repository.entity.dto.QQGroupsDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.dto.VipPackageDTO
import app.main.UserSession
import app.repository.RepositoryProviderImpl
import kit.android.ext.refreshWidgets

class UserVipVm(application: Application) : BaseViewModelImpl(application) {

    /**
     * This is held as a Lazy object and is read through value, unlike the delegated repositories
     * below.
     */
    private val userRepo = lazy {
        RepositoryProviderImpl.instance.getUserApi()
    }

    val orderRepo by lazy {
        RepositoryProviderImpl.instance.getVipApi()
    }

    val packageRepo by lazy {
        RepositoryProviderImpl.instance.getAppApi()
    }

    /**
     * 订阅套餐
     */
    val vipPackages = BusMutableLiveData<List<VipPackageDTO>>()


    /**
     * 授权信息
     */
    val licence = BusMutableLiveData<LicenceDTO>()


    /**
     * Vip状态发生改变
     */
    val vipStatus = BusMutableLiveData<Boolean>()


    val userInfo = BusMutableLiveData<UserInfoDTO>()

    /**
     * 支付宝支付结果检测
     */
    val aliPayResult = BusMutableLiveData<Pair<Boolean, String?>>()
    val wechatPayResult = BusMutableLiveData<Pair<Boolean, String?>>()


    val qqGroups = BusMutableLiveData<List<QQGroupsDTO>>()


    /**
     * 获取用户信息
     *
     * @param refreshVipStuff 是否刷新vip相关数据
     */
    fun getUserInfo(refreshVipStuff: Boolean = false) {
        launchTask("getUserInfo") {
            // The stored user is posted before any network call, so observers see it at once, even
            // when logged out.
            userInfo.postValue(UserSession.currentUser())

            if (!UserSession.isLoggedIn()) {
                return@launchTask
            }

            val response = userRepo.value.getUserInfo()
            val result = response.result
            // A null result leaves both the session and the posted user unchanged.
            if (result != null) {
                UserSession.saveUser(result)
                userInfo.postValue(result)
                if (refreshVipStuff) {
                    AppData.context.refreshWidgets()
                }
            }
        }
    }

    /**
     * 查询支付宝支付结果
     */
    suspend fun checkAliPayOrder(out_trade_no: String) {
        val response = orderRepo.checkAlipayOrder(out_trade_no)
        // Only an explicit true counts as paid; false or null posts the server message.
        if (response.result == true) {
            aliPayResult.postValue(true to "")
        } else {
            aliPayResult.postValue(false to response.message)
        }
    }


}
