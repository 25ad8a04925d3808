/*
 * Declares one suspend call that returns a Boolean wrapped in Result.
 */
package app.author.today.work_use_cases.domain

interface BlockOpenRestrictedWorks {

    suspend fun blockOpenRestrictedWorks(): Result<Boolean>
}
