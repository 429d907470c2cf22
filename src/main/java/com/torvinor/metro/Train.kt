/*
 * Pairs a launch source with a Ticket, built here from a bare path or passed in ready-made, to
 * create a TrainDispatcher for each request.
 */
package com.torvinor.metro

/**
 * 根据开启加载入口，生成调度员.
 */
class Train(private val driver: Any) {

    /**
     * 根据"路线"获取调度员.
     */
    fun path(path: String): TrainDispatcher {
        return TrainDispatcher(Ticket(path), driver)
    }

    /**
     * 根据"路线"获取调度员.
     */
    fun path(ticket: Ticket): TrainDispatcher {
        return TrainDispatcher(ticket, driver)
    }
}
