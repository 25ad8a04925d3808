/*
 * Declares fourteen suspend getters, one for each reference list, and each returns the whole list
 * as its own entity type. None takes arguments, so any filtering or lookup by value is left to the
 * caller, and every call must come from a coroutine or another suspend function.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.core_shared_entities.entity.enums.AccessEntity
import app.author.today.core_shared_entities.entity.enums.DownloadEntity
import app.author.today.core_shared_entities.entity.enums.DurationEntity
import app.author.today.core_shared_entities.entity.enums.LengthEntity
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.PeriodEntity
import app.author.today.core_shared_entities.entity.enums.PromoFragmentEntity
import app.author.today.core_shared_entities.entity.enums.RatingPeriodEntity
import app.author.today.core_shared_entities.entity.enums.SeriesOrderEntity
import app.author.today.core_shared_entities.entity.enums.SeriesStateEntity
import app.author.today.core_shared_entities.entity.enums.SortOrderEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormatEntity
import app.author.today.core_shared_entities.entity.enums.WorkStateEntity

/**
 * The reference lists kept in the enums database, in the order the database returns them.
 */
interface EnumsRepository {
    suspend fun getDurations(): List<DurationEntity>
    suspend fun getMarks(): List<MarkEntity>
    /**
     * Returns PeriodEntity, a different type from the RatingPeriodEntity list of getRatingPeriods,
     * so the compiler rejects a list from one where the other is expected.
     */
    suspend fun getPeriods(): List<PeriodEntity>
    /**
     * Its item type, WorkFormatEntity, is distinct from WorkFormEntity in getWorkForms, even
     * though the names are close.
     */
    suspend fun getWorkFormats(): List<WorkFormatEntity>
    suspend fun getPromoFragments(): List<PromoFragmentEntity>
    suspend fun getSeriesStates(): List<SeriesStateEntity>
    suspend fun getAccesses(): List<AccessEntity>
    suspend fun getLengths(): List<LengthEntity>
    /**
     * WorkStateEntity is a separate type from SeriesStateEntity in getSeriesStates, so the two
     * lists can't be swapped.
     */
    suspend fun getWorkStates(): List<WorkStateEntity>
    suspend fun getWorkForms(): List<WorkFormEntity>
    suspend fun getRatingPeriods(): List<RatingPeriodEntity>
    suspend fun getSeriesOrders(): List<SeriesOrderEntity>
    suspend fun getDownloads(): List<DownloadEntity>
    suspend fun getSortOrders(): List<SortOrderEntity>
}
