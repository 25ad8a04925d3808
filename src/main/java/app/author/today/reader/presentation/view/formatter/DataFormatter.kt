package app.author.today.reader.presentation.view.formatter

import app.author.today.core_shared_entities.entity.author.Author

/**
 * Throws NoSuchElementException on an empty list; joins each fio with ", ".
 */
internal fun List<Author>.formatAuthors(): String {
    return buildString {
        append(first().fio)
        drop(1).forEach {
            append(", ${it.fio}")
        }
    }
}
