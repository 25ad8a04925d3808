/*
 * Koin definition that builds the GetMenuCommentsInfo use case by resolving a CommentsRepository
 * from the calling scope and passing it to GetMenuCommentsInfoImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.reader_menu.CommentsRepository
import app.author.today.reader.domain.usecases.contract.GetMenuCommentsInfo
import app.author.today.reader.domain.usecases.reader_menu.GetMenuCommentsInfoImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMenuCommentsInfoDefinition : Function2<Scope, DefinitionParameters, GetMenuCommentsInfo> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GetMenuCommentsInfo {
        // Resolution throws if the scope has no CommentsRepository definition.
        return GetMenuCommentsInfoImpl(commentRepository = p1.get<CommentsRepository>())
    }
}
