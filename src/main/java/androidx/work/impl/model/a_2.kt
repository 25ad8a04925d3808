@file:JvmName("a_2")

package androidx.work.impl.model

/**
 * Looks up by the id's two parts, the work spec id then the generation; swapping them queries the wrong row.
 */
fun SystemIdInfoDao.a(id: WorkGenerationalId): SystemIdInfo? =
    getSystemIdInfo(id.workSpecId, id.generation)

fun SystemIdInfoDao.b(id: WorkGenerationalId) =
    removeSystemIdInfo(id.workSpecId, id.generation)

// Aliases that delegate to the lookups above.

fun SystemIdInfoDao.c(id: WorkGenerationalId): SystemIdInfo? =
    a(id)

fun SystemIdInfoDao.d(id: WorkGenerationalId) =
    b(id)
