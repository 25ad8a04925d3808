/*
 * Orders series by title, leaving all string comparison rules to the injected comparator.
 */
package app.author.today.library.presentation.presenter

import app.author.today.core_shared_entities.entity.series.Series

class SeriesTitleComparator<T : String>(

	private val comparator: Comparator<String>,

	) : Comparator<Series> {

	override fun compare(

		a: Series,

		b: Series,

	): Int = comparator.compare(a.title, b.title)

}
