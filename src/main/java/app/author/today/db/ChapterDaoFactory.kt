/*
 * Provides ChapterDao for injection by resolving ChapterDatabase from the Koin scope and asking it
 * for its DAO. Definition parameters play no part.
 */
package app.author.today.db

import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.chapter.database.ChapterDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChapterDaoFactory : (Scope, DefinitionParameters) -> ChapterDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChapterDao {
        return scope.get<ChapterDatabase>().getChapterDao()
    }
}
