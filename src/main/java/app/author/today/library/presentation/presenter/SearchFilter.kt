package app.author.today.library.presentation.presenter

import app.author.today.library.domain.entity.WorkLibraryInfo

internal class SearchFilter(

	private val query: String,

) : (WorkLibraryInfo) -> Boolean {

	/**
	 * A blank query matches every work; otherwise the title or an author name must contain it, ignoring
	 * case.
	 */
	override fun invoke(

		work: WorkLibraryInfo,

	) = query.isBlank() || work.title.contains(query, true) ||

		work.authors.any { it.fio.contains(query, true) }

}
