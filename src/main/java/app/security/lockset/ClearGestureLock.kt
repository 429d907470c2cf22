/*
 * Settings edit that blanks the gesture lock and turns off fingerprint lock.
 */
package app.security.lockset

import com.torvinor.repository.entity.dto.AppSharePreDTO

object ClearGestureLock : (AppSharePreDTO) -> Unit {

    override fun invoke(dto: AppSharePreDTO) {
        dto.gestureLock = ""
        dto.fingerLock = false
    }
}
