package app.main

import com.torvinor.repository.entity.dto.AppSharePreDTO

/**
 * Turns fingerLock off. UserSession.logout applies it via localStore.editAppShare.
 */
val FingerLockResetter: (AppSharePreDTO) -> Unit = {
    it.fingerLock = false
}
