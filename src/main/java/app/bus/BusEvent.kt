package app.bus

/**
 * Bus Event
 */
data class BusEvent<T>(
    var code: Int = 0,
    var message: String = "",
    var result: T? = null
) {
    /**
     * 总线消息
     */
    enum class EventCode(val code: Int) {
        //排序刷新页面
        FRESH_HOME_PAGE_WITH_SYNC(0),
        //刷新页面
        FRESH_HOME_PAGE_WITHOUT_SYNC(1),
        //根据标签和日期刷新页面
        REFRESH_HOME_TAG_AND_DAY(2),
        //IndoHomeActivity 顶部提示
        SNACK_HOME(3),
        //IndoHomeActivity 弹窗提示日历无权限--点击按钮跳转权限申请页面
        DIALOG_TO_OPEN_CALENDAR_PERMISSION(4),
        /**
         * Codes are set explicitly, not by position: REFRESH_FESTIVAL_LIST_USE_CACHE is 15 though
         * declared before 12. Keep every code unique when adding entries.
         */
        SYNC_DATA_START(5),
        SYNC_DATA_FINISH_SUCCESS(6),
        SYNC_DATA_FINISH_FAIL(7),
        CHANGE_LIST_TYPE(8),
        CHANGE_SORT_TYPE(9),
        COUNT_DOWN_SECOND(10),
        //刷新节日列表
        REFRESH_FESTIVAL_LIST(11),
        //刷新 节日列表,not use network
        REFRESH_FESTIVAL_LIST_USE_CACHE(15),
        //app-通知栏设置:判断是否打开了通知开关
        SNACK_NOTIFICATION_SETTING(12),
        //刷新 ui_home --shortcut 数据
        REFRESH_HOME_SHORT_CUT(13),
        //刷新 ui_home --top 搜索栏 的上下午 日期
        REFRESH_HOME_TOP_DATE(14)
    }
}
