/*
 * Returns the fio field of an Author as a plain (Author) -> CharSequence function.
 */
package app.author.today.feature_audio_player_service_impl.data

import app.author.today.core_shared_entities.entity.author.Author

internal object AuthorFioSelector : (Author) -> CharSequence {
    override fun invoke(it: Author) = it.fio
}
