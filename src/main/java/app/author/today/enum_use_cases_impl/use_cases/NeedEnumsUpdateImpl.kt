/*
 * Decides whether enums need refreshing by comparing the stored settings date with the last update
 * time and the current time.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.core.extensions.now
import app.author.today.enum_use_cases_impl.data.UpdateEnumsRepository
import app.author.today.enums_use_cases_api.NeedEnumsUpdate

class NeedEnumsUpdateImpl(
    private val repository: UpdateEnumsRepository
) : NeedEnumsUpdate {

    // Returns the maximum update delay, or -1 when no update is needed
    override suspend fun getEnumsUpdateDelay(): Long {
        val updateData = repository.getEnumUpdateSettings() ?: return -1
        val lastUpdated = repository.getLastUpdated()
        // A settings date already in the past that is newer than the last update, or has no last
        // update, yields jitterMinutes; a future date gives -1.
        return if ((lastUpdated == null || lastUpdated < updateData.date) && updateData.date < now()) {
            updateData.jitterMinutes
        } else {
            -1
        }
    }

}
