/*
 * Groups failed ids by the Throwable that caused them; merge appends the other result's ids under
 * the same cause in a new map.
 */
package app.author.today.sync.sync.helpers.work

class ManyTextsResult(
    val failed: Map<Throwable, List<Int?>>
) {
    fun merge(other: ManyTextsResult): ManyTextsResult {
        val res = failed.toMutableMap()
        other.failed.forEach { (cause, others) ->
            val listIds = res[cause]?.let {
                it + others
            } ?: others
            res[cause] = listIds
        }
        return ManyTextsResult(res)
    }
}
