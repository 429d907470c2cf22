/*
 * Fetches VIP packages and assigns them through value, which, unlike postValue, must run on the
 * main thread.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.GetVipPackagesCall(){
    this.orderRepo.getVipPackages().result.also {
        this.vipPackages.value = it
    }
}
