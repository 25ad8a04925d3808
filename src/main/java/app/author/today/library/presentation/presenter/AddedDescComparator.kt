/*
 * Puts the most recently added works first: passing b before a reverses the ascending order that
 * compareValues gives.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.domain.entity.WorkLibraryInfo

class AddedDescComparator<D : Long> : Comparator<WorkLibraryInfo> {

	override fun compare(

		a: WorkLibraryInfo,

		b: WorkLibraryInfo,

	): Int = compareValues(b.addedToLibraryTime, a.addedToLibraryTime)

}
