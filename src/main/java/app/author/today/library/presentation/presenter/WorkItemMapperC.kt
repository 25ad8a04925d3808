package app.author.today.library.presentation.presenter

import app.author.today.library.domain.entity.WorkLibraryInfo
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

/**
 * Wraps a WorkLibraryInfo in a LibraryItem.Work and exposes the conversion as a single function
 * object usable with map calls.
 */
internal object WorkItemMapperC : (WorkLibraryInfo) -> LibraryItem.Work {

	override fun invoke(

		it: WorkLibraryInfo,

	) = LibraryItem.Work(it)

}
