/*
 * Adapts a work's metadata and its stored details record to the tag and genre-id provider
 * interfaces. Genre ids come from the metadata and tags come from the database details.
 */
package app.author.today.reader.data.repository

import app.author.today.core_shared_entities.entity.work.WorkGenreIdsProvider
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.entity.work.WorkTagsProvider
import app.author.today.db.databases.word_details.entity.WorkDetailsDb

class CheckRestrictionsProvider(
    private val info: WorkMetaInfo,
    private val details: WorkDetailsDb,
): WorkTagsProvider, WorkGenreIdsProvider {

    override fun getGenreIds(): List<Int> = info.getGenreIds()
    /**
     * This is a getter, so tags are read from details on every access and are not captured at
     * construction.
     */
    override val tags: List<String> get() = details.tags

}
