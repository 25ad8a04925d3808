/*
 * Registers a Koin module for genres: each GenreParser request builds a new CSV parser from the
 * Android context, while one GenreRepository is shared and gets such a parser.
 */
package app.author.today.core_shared_entities

import app.author.today.core_shared_entities.genres.GenreRepositoryImpl
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.genres.parser.GenreCSVParser
import org.koin.core.module.Module
import org.koin.dsl.module

private val sharedEntitiesModule = module {
    factory<GenreParser> {
        GenreCSVParser(context = get())
    }
    single<GenreRepository> {
        GenreRepositoryImpl(csvParser = get())
    }
}

fun getSharedEntitiesModule(): Module = sharedEntitiesModule
