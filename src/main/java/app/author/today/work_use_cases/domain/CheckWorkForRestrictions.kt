package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.entity.work.WorkGenreIdsProvider
import app.author.today.core_shared_entities.entity.work.WorkTagsProvider

/**
 * Use case для проверки работы на принадлежность к ограничениям.
 * */
interface CheckWorkForRestrictions {

    /**
     * Both checks return true when the work may be shown to the user.
     */
    suspend fun <T : WorkGenreIdsProvider> checkGenreRestrictions(work: T): Boolean

    suspend fun <T> checkTagRestrictions(work: T): Boolean where T : WorkTagsProvider, T : WorkGenreIdsProvider
}
