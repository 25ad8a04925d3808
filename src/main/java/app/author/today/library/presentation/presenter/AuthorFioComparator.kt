package app.author.today.library.presentation.presenter

import app.author.today.core_shared_entities.entity.author.Author

/**
 * Orders authors by fio, leaving every string rule (case, locale, ties) to the comparator passed
 * in.
 */
class AuthorFioComparator<T : String>(

    private val comparator: Comparator<String>,

    ) : Comparator<Author> {

    override fun compare(

        a: Author,

        b: Author,

    ): Int = comparator.compare(a.fio, b.fio)

}
