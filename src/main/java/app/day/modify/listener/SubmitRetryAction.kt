/*
 * Retries a save by running the wrapped SubmitDayAction again.
 */
package app.day.modify.listener

class SubmitRetryAction(
        private val submitDay: SubmitDayAction
) : () -> Unit {
    override fun invoke() {
        submitDay.invoke()
    }

}
