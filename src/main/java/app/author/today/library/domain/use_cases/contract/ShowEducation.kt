/*
 * Contract for checking whether education is needed and recording it shown.
 */
package app.author.today.library.domain.use_cases.contract

interface ShowEducation {
    suspend fun isEducationNeeded(): Boolean
    suspend fun markEducationShown()
}
