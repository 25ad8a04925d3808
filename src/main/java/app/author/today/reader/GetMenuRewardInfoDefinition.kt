/*
 * Koin definition producing GetMenuRewardInfo: it pulls a RewardRepository from the scope and
 * wraps it in GetMenuRewardInfoImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.reader_menu.RewardRepository
import app.author.today.reader.domain.usecases.contract.GetMenuRewardInfo
import app.author.today.reader.domain.usecases.reader_menu.GetMenuRewardInfoImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMenuRewardInfoDefinition : Function2<Scope, DefinitionParameters, GetMenuRewardInfo> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GetMenuRewardInfo {
        // Each call constructs a new implementation; how often Koin calls it depends on
        // registration.
        return GetMenuRewardInfoImpl(rewardRepository = p1.get<RewardRepository>())
    }
}
