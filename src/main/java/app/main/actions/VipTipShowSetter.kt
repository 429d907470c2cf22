/*
 * Preferences editor callback that writes the stored flag into isVipTipShow on the given object.
 */
package app.main.actions

import com.torvinor.repository.entity.dto.AppSharePreDTO

class VipTipShowSetter(private val isVipTipShow: Boolean) : (AppSharePreDTO) -> Unit {

    override fun invoke(dto: AppSharePreDTO) {
        dto.isVipTipShow = isVipTipShow
    }
}
