/*
 * Contract for reading the current LibrarySettings in a suspending call.
 */
package app.author.today.library.domain.use_cases.contract

import app.author.today.library.domain.entity.LibrarySettings

interface GetSettings {
    suspend fun getSettings(): LibrarySettings
}
