package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.entity.work.WorkGenreIdsProvider
import app.author.today.core_shared_entities.entity.work.WorkTagsProvider

/**
 * Use case для проверки работы на принадлежность к ограничениям.
 * */
interface CheckWorkForRestrictions {

    /**
     * Both checks return a nullable Result, so callers must handle null separately from a failed
     * Result.
     */
    suspend fun checkGenreRestrictions(work: WorkGenreIdsProvider): Result<WorkLegalStatus>?

    suspend fun checkTagRestrictions(work: WorkTagsProvider): Result<WorkLegalStatus>?
}
