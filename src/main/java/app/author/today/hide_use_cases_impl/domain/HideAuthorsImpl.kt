/*
 * Passes author hiding straight to the repository. The single-author form wraps the author in a
 * one-element list, so both paths end in the same hideAuthors call.
 */
package app.author.today.hide_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.hide_use_cases.domain.HideAuthors

class HideAuthorsImpl(private val hideRepository: HideRepository) : HideAuthors {
	override suspend fun setAuthorsHidden(authors: List<Author>, hide: Boolean) {
		hideRepository.hideAuthors(authors, hide)
	}

	override suspend fun setAuthorHidden(author: Author, hide: Boolean) {
		hideRepository.hideAuthors(listOf(author), hide)
	}
}
