/*
 * Lets callers read a work's genre ids without knowing its concrete type.
 */
package app.author.today.core_shared_entities.entity.work

interface WorkGenreIdsProvider {
    fun getGenreIds(): List<Int>
}
