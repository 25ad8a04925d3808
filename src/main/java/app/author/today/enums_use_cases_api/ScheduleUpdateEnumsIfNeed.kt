/*
 * Declares one suspending runScheduledUpdate call that takes no arguments and returns nothing.
 */
package app.author.today.enums_use_cases_api

interface ScheduleUpdateEnumsIfNeed {
  suspend fun runScheduledUpdate()
}
