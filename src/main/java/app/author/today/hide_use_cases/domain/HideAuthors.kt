/*
 * Use-case contract that marks authors hidden or visible, either as a list or one at a time.
 */
package app.author.today.hide_use_cases.domain

import app.author.today.core_shared_entities.entity.author.Author

interface HideAuthors{
	suspend fun setAuthorsHidden(authors: List<Author>, hide: Boolean)
	suspend fun setAuthorHidden(author: Author, hide: Boolean)
}
