/*
 * Builds the ordered list of a work's authors from its metadata, whichever form that metadata
 * comes in. The database and network forms are first turned into the domain WorkMetaInfo and then
 * share toAuthors. The catalogue view model has its own builder, which reads only one co-author.
 * Each getPrimary* function runs the matching builder and keeps only confirmed authors.
 */
package app.author.today.converter

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.net.data.api.model.search.CatalogueWorkViewModelNet
import app.author.today.net.data.api.model.work.WorkMetaInfoNet

/**
 * Конвертация в список авторов
 */
fun WorkMetaInfo.toAuthors(): List<Author> {
    // The main author always comes first and is always marked confirmed, so every getPrimary*
    // result keeps it.
    val mainAuthor = Author(authorId, authorFIO, authorUserName, true)
    val authors = mutableListOf(mainAuthor)

    // These are copied to locals so that the null checks below can smart-cast them to non-null.
    // Kotlin does not smart-cast properties declared in another module.
    val coAuthorId = this.coAuthorId
    val coAuthorFIO = this.coAuthorFIO
    val coAuthorUserName = this.coAuthorUserName
    // Добавляем первого соавтора, если он есть
    if (coAuthorId != null && coAuthorFIO != null && coAuthorUserName != null) {
        // A co-author is added only when the id, name and user name are all non-null, so an id of
        // 5 with a null user name is skipped. An unknown confirmation counts as unconfirmed.
        val coAuthor = Author(coAuthorId, coAuthorFIO, coAuthorUserName, coAuthorConfirmed ?: false)
        authors.add(coAuthor)
    }

    val secondCoAuthorId = this.secondCoAuthorId
    val secondCoAuthorFIO = this.secondCoAuthorFIO
    val secondCoAuthorUserName = this.secondCoAuthorUserName
    // Добавляем второго соавтора, если он есть
    if (secondCoAuthorId != null && secondCoAuthorFIO != null && secondCoAuthorUserName != null) {
        val secondCoAuthor = Author(
            secondCoAuthorId,
            secondCoAuthorFIO,
            secondCoAuthorUserName,
            secondCoAuthorConfirmed ?: false
        )
        authors.add(secondCoAuthor)
    }

    return authors
}

fun WorkMetaInfoDb.toAuthorsFromDb(): List<Author> {
    return this.toDomain().toAuthors()
}

fun CatalogueWorkViewModelNet.toAuthorsFromCatalogue(): List<Author> {
    val mainAuthor = Author(authorId, authorFio, authorUserName, confirmed = true)
    val authors = mutableListOf(mainAuthor)
    val coAuthorId = this.coAuthorId
    val coAuthorFIO = this.coAuthorFIO
    val coAuthorUserName = this.coAuthorUserName
    if (coAuthorId != null && coAuthorFIO != null && coAuthorUserName != null) {
        // Here coAuthorConfirmed is passed with no null default, and no second co-author is read.
        val coAuthor = Author(coAuthorId, coAuthorFIO, coAuthorUserName, coAuthorConfirmed)
        authors.add(coAuthor)
    }
    return authors
}

fun WorkMetaInfoNet.toAuthorsFromNet(): List<Author> {
    return this.netToDomain().toAuthors()
}

/**
 * Получить только подтвержденных авторов
 */
fun WorkMetaInfo.getPrimaryAuthors(): List<Author> {
    return this.toAuthors().filter { it.confirmed }
}

fun WorkMetaInfoDb.getPrimaryAuthorsFromDb(): List<Author> {
    return this.toAuthorsFromDb().filter { it.confirmed }
}

fun CatalogueWorkViewModelNet.getPrimaryAuthorsFromCatalogue(): List<Author> {
    return this.toAuthorsFromCatalogue().filter { it.confirmed }
}

fun WorkMetaInfoNet.getPrimaryAuthorsFromNet(): List<Author> {
    return this.toAuthorsFromNet().filter { it.confirmed }
}
