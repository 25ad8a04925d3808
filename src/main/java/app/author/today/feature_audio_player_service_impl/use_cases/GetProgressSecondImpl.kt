/*
 * Use case that returns the repository's stored progress for a chapter of a work as a non-null
 * Int, leaving what is returned when nothing is saved to the repository.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetProgressSecond

internal class GetProgressSecondImpl(
    private val repository: Repository
) : GetProgressSecond {

    override suspend fun getProgressSecond(
        workId: Int,
        chapterId: Int,
    ): Int =
        repository.getProgressSecond(
            workId = workId,
            chapterId = chapterId
        )
}
