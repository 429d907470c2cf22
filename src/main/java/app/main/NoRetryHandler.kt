package app.main

import d.m.a.a
import d.m.a.b
import d.m.a.g

class NoRetryHandler(config: g, logger: b) : a(logger) {

    /**
     * Answers false for every priority and tag, null tag included.
     */
    override fun b(priority: Int, tag: String?): Boolean {
        return false
    }
}
