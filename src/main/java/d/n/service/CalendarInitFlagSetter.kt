/*
 * Marks the passed preferences DTO as calendar-initialised; nothing is saved here.
 */
package d.n.service

import com.torvinor.repository.entity.dto.AppSharePreDTO

/**
 * 文件描述：标记日历已初始化
 */
object CalendarInitFlagSetter : Function1<AppSharePreDTO, Unit> {
    override fun invoke(share: AppSharePreDTO) {
        share.isCalendarInit = true
    }
}
