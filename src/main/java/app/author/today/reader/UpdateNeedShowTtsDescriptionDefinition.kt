/*
 * Koin definition that builds UpdateNeedShowTtsDescription from a TtsInfoRepository resolved in
 * the scope.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository
import app.author.today.reader.domain.usecases.UpdateNeedShowTtsDescriptionImpl
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowTtsDescription
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateNeedShowTtsDescriptionDefinition : Function2<Scope, DefinitionParameters, UpdateNeedShowTtsDescription> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): UpdateNeedShowTtsDescription {
        // Unlike the other Update definitions here, this one depends on TtsInfoRepository rather
        // than ReaderEducationManager, so it needs that repository bound.
        return UpdateNeedShowTtsDescriptionImpl(
            ttsInfoRepository = p1.get<TtsInfoRepository>()
        )
    }
}
