/*
 * Local and remote profile access for the sync adapter. Locally, the profile is kept in ProfileDao
 * keyed by user id. Remotely, it always comes from AccountApi.getCurrentUser, so each side yields
 * at most one model.
 */
package app.author.today.sync.sync.helpers.profile.adapter

import app.author.today.core.extensions.now
import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.model.account.UserInfoNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.sync._new_sync_conceptual.common.datasource.ModelsDataSources

import io.github.aakira.napier.Napier

internal class ProfileModelsDataSource(
    private val dao: ProfileDao,
    private val api: AccountApi
) : ModelsDataSources<ProfileDb, UserInfoNet> {

    override suspend fun updateLocalModels(userId: Int, models: List<ProfileDb>) {
        // Rows for users other than userId are cleared first, then each given model is inserted.
        dao.deleteAllExcept(userId)
        models.forEach { dao.insert(it) }
    }

    override suspend fun removeLocalModels(userId: Int, models: List<ProfileDb>) {
        models.forEach { dao.delete(it) }
    }

    /**
     * The ids argument is not consulted; the result is either the single stored profile for userId
     * or an empty list.
     */
    override suspend fun getLocalModels(userId: Int, ids: List<Int>): List<ProfileDb> {
        dao.getByUserId(userId)
            ?.let {
                return listOf(it)
            }

        return emptyList()
    }

    /**
     * As with the local side, ids is ignored and at most one profile is returned.
     */
    override suspend fun getRemoteModels(userId: Int, ids: List<Int>): List<UserInfoNet> {
        return try {
            // the first field of the fetched profile is set to the current time
            listOf(api.getCurrentUser().call()!!.copy(now()))
        } catch (authRequired: ServerError.AuthorizationRequired) {
            // Only AuthorizationRequired is caught here and turned into an empty list; any other
            // error from the call propagates to the caller.
            Napier.w("", authRequired)
            emptyList()
        }
    }

}
