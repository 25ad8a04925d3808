package app.author.today.enums_use_cases_api

import app.author.today.core_shared_entities.entity.enums.MarkEntity


/**
 * The map is keyed by mark id.
 */
interface GetMarks {
  suspend fun getMarks(): Map<Int, MarkEntity>

  suspend fun getWorkMarks(workId: Int): List<MarkEntity>

  /**
   * Reloads every mark; getMarks keys the same list by id.
   */
  suspend fun syncMarks(): List<MarkEntity>
}
