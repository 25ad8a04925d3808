/*
 * Serves fourteen lookup lists, each read from its own DAO and turned into an entity list by a
 * matching mapper extension. Data takes one path per getter: the DAO's getAll, then the mapper,
 * then the caller. The class keeps no state beyond the injected DAOs, and no getter calls another,
 * so calls may come in any order.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.db.databases.enums.dao.AccessDao
import app.author.today.db.databases.enums.dao.DownloadDao
import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.dao.LengthDao
import app.author.today.db.databases.enums.dao.MarksDao
import app.author.today.db.databases.enums.dao.PeriodDao
import app.author.today.db.databases.enums.dao.PromoFragmentDao
import app.author.today.db.databases.enums.dao.RatingPeriodDao
import app.author.today.db.databases.enums.dao.SeriesOrderDao
import app.author.today.db.databases.enums.dao.SeriesStateDao
import app.author.today.db.databases.enums.dao.SortOrderDao
import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.dao.WorkFormatDao
import app.author.today.db.databases.enums.dao.WorkStateDao
import app.author.today.db.databases.enums.mappers.toAccessEntityList
import app.author.today.db.databases.enums.mappers.toDownloadEntityList
import app.author.today.db.databases.enums.mappers.toDurationEntityList
import app.author.today.db.databases.enums.mappers.toLengthEntityList
import app.author.today.db.databases.enums.mappers.toMarkEntityList
import app.author.today.db.databases.enums.mappers.toPeriodEntityList
import app.author.today.db.databases.enums.mappers.toPromoFragmentEntityList
import app.author.today.db.databases.enums.mappers.toRatingPeriodEntityList
import app.author.today.db.databases.enums.mappers.toSeriesOrderEntityList
import app.author.today.db.databases.enums.mappers.toSeriesStateEntityList
import app.author.today.db.databases.enums.mappers.toSortOrderEntityList
import app.author.today.db.databases.enums.mappers.toWorkFormEntityList
import app.author.today.db.databases.enums.mappers.toWorkFormatEntityList
import app.author.today.db.databases.enums.mappers.toWorkStateEntityList

/**
 * Internal, so code outside this module reaches it only through EnumsRepository. Every DAO has its
 * own type, so putting one in the wrong constructor slot fails to compile instead of mixing up
 * data.
 */
internal class EnumsRepositoryImpl(
    private val accessDao: AccessDao,
    private val downloadDao: DownloadDao,
    private val lengthDao: LengthDao,
    private val durationDao: DurationDao,
    private val periodDao: PeriodDao,
    private val promoFragmentDao: PromoFragmentDao,
    private val ratingPeriodDao: RatingPeriodDao,
    private val seriesStateDao: SeriesStateDao,
    private val seriesOrderDao: SeriesOrderDao,
    private val sortOrderDao: SortOrderDao,
    private val workFormDao: WorkFormDao,
    private val workStateDao: WorkStateDao,
    private val workFormatDao: WorkFormatDao,
    private val marksDao: MarksDao,
): EnumsRepository {
    /**
     * No return type is written, so it is inferred from toDurationEntityList. Changing what that
     * mapper returns changes this override, and the result must still match EnumsRepository. The
     * same holds for every getter below.
     */
    override suspend fun getDurations() = durationDao.getAll().toDurationEntityList()

    override suspend fun getMarks() = marksDao.getAll().toMarkEntityList()

    /**
     * getAll runs again on every call, and nothing is kept here, so repeated calls reflect the
     * table's contents at that moment.
     */
    override suspend fun getPeriods() = periodDao.getAll().toPeriodEntityList()

    override suspend fun getWorkFormats() = workFormatDao.getAll().toWorkFormatEntityList()

    override suspend fun getPromoFragments() = promoFragmentDao.getAll().toPromoFragmentEntityList()

    override suspend fun getSeriesStates() = seriesStateDao.getAll().toSeriesStateEntityList()

    /**
     * Each getter is suspend, so it can only be called from a coroutine or another suspend
     * function.
     */
    override suspend fun getAccesses() = accessDao.getAll().toAccessEntityList()

    override suspend fun getLengths() = lengthDao.getAll().toLengthEntityList()

    override suspend fun getWorkStates() = workStateDao.getAll().toWorkStateEntityList()

    override suspend fun getWorkForms() = workFormDao.getAll().toWorkFormEntityList()

    override suspend fun getRatingPeriods() = ratingPeriodDao.getAll().toRatingPeriodEntityList()

    override suspend fun getSeriesOrders() = seriesOrderDao.getAll().toSeriesOrderEntityList()

    override suspend fun getDownloads() = downloadDao.getAll().toDownloadEntityList()

    /**
     * Adding a new list means adding a DAO parameter, a mapper import and a getter like these,
     * plus the matching declaration in EnumsRepository.
     */
    override suspend fun getSortOrders() = sortOrderDao.getAll().toSortOrderEntityList()
}
