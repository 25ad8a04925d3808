/*
 * Reads marks from the EnumsRepository as a list, as a map by id, or as the subset listed in one
 * work's refreshed info.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.work_use_cases.domain.GetWorkInfo

class GetMarksImpl(
    private val repository: EnumsRepository,
    private val getWorkInfo: GetWorkInfo
) : GetMarks {

    override suspend fun syncMarks(): List<MarkEntity> = repository.getMarks()

    override suspend fun getMarks(): Map<Int, MarkEntity> = syncMarks().associateBy { it.id }

    override suspend fun getWorkMarks(workId: Int): List<MarkEntity> {
        // A null info gives an empty list.
        val info = getWorkInfo.refreshWorkInfo(workId)
        // Non-Int entries are dropped, and null marks also yield an empty list.
        val markIds = info?.marks?.filterIsInstance<Int>() ?: return emptyList()
        val marks = repository.getMarks().associateBy { it.id }
        // Unknown IDs are skipped: marks [2, 5] with only 2 known give one mark.
        return markIds.mapNotNull { marks[it] }
    }
}
