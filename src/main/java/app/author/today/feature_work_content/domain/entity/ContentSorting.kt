/*
 * Two fixed content orderings, newest first or oldest first, as singletons.
 */
package app.author.today.feature_work_content.domain.entity

sealed class ContentSorting {
    object FromNewToOld: ContentSorting()
    object FromOldToNew: ContentSorting()
}
