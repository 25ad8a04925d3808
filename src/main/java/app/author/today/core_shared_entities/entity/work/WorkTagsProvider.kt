/*
 * Lets implementing types expose a read-only list of tags.
 */
package app.author.today.core_shared_entities.entity.work

interface WorkTagsProvider {
    val tags: List<Any>
}
