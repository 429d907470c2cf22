/*
 * Preference editor that sets isVipTipShow to the value given at construction.
 */
package app.main.actions2

import com.torvinor.repository.entity.dto.AppSharePreDTO

class SetVipTipShowAction(private val isVipTipShow: Boolean) : (AppSharePreDTO) -> Unit {
    override fun invoke(pref: AppSharePreDTO) {
        pref.isVipTipShow = isVipTipShow
    }

}
