package app.author.today.enums_use_cases_api

import java.util.SortedMap

/**
 * The maps are sorted by WorkPartSlug key.
 */
interface GetMarks {
  suspend fun getMarks(): SortedMap<WorkPartSlug, IdAndTitle>

  suspend fun getWorkMarks(workId: Int): List<WorkPartSlug>

  /**
   * Returns the same shape as getMarks, so callers can swap in a fresh copy.
   */
  suspend fun syncMarks(): SortedMap<WorkPartSlug, IdAndTitle>
}
