/*
 * Adapts a network user-info model to the local ProfileDb entity for the profile sync adapter,
 * using the genre repository during conversion.
 */
package app.author.today.sync.sync.helpers.profile.adapter

import app.author.today.converter.toProfileDb
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.net.data.api.model.account.UserInfoNet
import app.author.today.sync._new_sync_conceptual.common.model.Mapper

internal class ProfileMapper(
    private val genreRepository: GenreRepository
) : Mapper<UserInfoNet, ProfileDb> {
    /**
     * Delegates entirely to the toProfileDb extension, passing along the injected genre
     * repository.
     */
    override suspend fun map(from: UserInfoNet): ProfileDb {
        return from.toProfileDb(genreRepository)
    }
}
