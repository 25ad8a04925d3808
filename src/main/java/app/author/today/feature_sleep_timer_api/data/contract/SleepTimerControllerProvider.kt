/*
 * Supplies a sleep timer controller; callers must handle a null result.
 */
package app.author.today.feature_sleep_timer_api.data.contract

interface SleepTimerControllerProvider {
    fun getSleepTimerController(): SleepTimerController?
}
