/*
 * Contract that suspends, then returns a Flow emitting lists of InterestingWork.
 */
package app.author.today.you_are_interested_api.use_cases

import app.author.today.you_are_interested_api.entity.InterestingWork
import kotlinx.coroutines.flow.Flow

public interface GetInterestingWorks {
    public suspend fun getWorks(): Flow<List<InterestingWork>>
}
