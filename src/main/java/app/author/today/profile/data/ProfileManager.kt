/*
 * Profile access through a throwing suspending refresh, an observable Flow and a synchronous read,
 * each possibly null.
 */
package app.author.today.profile.data

import app.author.today.core_shared_entities.entity.profile.Profile
import kotlinx.coroutines.flow.Flow

interface ProfileManager {

    @Throws(Exception::class)
    suspend fun refreshProfile(): Profile?

    fun observeProfile(): Flow<Profile?>

    fun getProfile(): Profile?

}
