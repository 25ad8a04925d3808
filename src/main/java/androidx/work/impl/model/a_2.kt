@file:JvmName("a_2")

package androidx.work.impl.model

/**
 * Looks up by the id's two parts, passed as b() then a(); swapping them queries the wrong row.
 */
fun SystemIdInfoDao.a(id: WorkGenerationalId): SystemIdInfo? =
    g(id.b(), id.a())

fun SystemIdInfoDao.b(id: WorkGenerationalId) =
    e(id.b(), id.a())

// Aliases that delegate to the lookups above.

fun SystemIdInfoDao.c(id: WorkGenerationalId): SystemIdInfo? =
    a(id)

fun SystemIdInfoDao.d(id: WorkGenerationalId) =
    b(id)
