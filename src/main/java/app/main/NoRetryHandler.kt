/*
 * Log adapter that suppresses every log call, because isLoggable returns false for any priority
 * and tag.
 */
package app.main

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.PrettyFormatStrategy

class NoRetryHandler(config: PrettyFormatStrategy, logger: FormatStrategy) : AndroidLogAdapter(logger) {

    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
