/*
 * Callable that copies the constructor flag into the DTO's isHomeReminder field.
 */
package app.main.actions

import com.torvinor.repository.entity.dto.AppSharePreDTO

/**
 * 更新首页提醒设置的操作
 */
class HomeReminderUpdater(private val isReminder: Boolean) : (AppSharePreDTO) -> Unit {
    override fun invoke(app: AppSharePreDTO) {
        app.isHomeReminder = isReminder
    }
}
