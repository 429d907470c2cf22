/*
 * Settings edit storing the given pattern string as the gesture lock; other fields untouched.
 */
package app.security.lockset

import com.torvinor.repository.entity.dto.AppSharePreDTO

class SaveGestureLock(private val resultStr: String) : (AppSharePreDTO) -> Unit {

    override fun invoke(dto: AppSharePreDTO) {
        dto.gestureLock = resultStr
    }
}
