/*
 * Captures a checked state and, when invoked, copies it into the receiver's dayPrefixSimplify
 * flag.
 */
package app.ui.setting.custom

import com.torvinor.repository.entity.dto.AppSharePreDTO

class DayPrefixSimplifySetter(private val isChecked: Boolean) : Function1<AppSharePreDTO, Unit> {

    override fun invoke(receiver: AppSharePreDTO) {
        receiver.dayPrefixSimplify = isChecked
    }
}
