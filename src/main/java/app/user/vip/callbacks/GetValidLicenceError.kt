/*
 * Ignores the error and posts null to vipStatus, leaving it unset.
 */
package app.user.vip.callbacks

import app.error.ErrorResponse
import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.GetValidLicenceError(error: ErrorResponse){
    this.vipStatus.postValue(null)
}
