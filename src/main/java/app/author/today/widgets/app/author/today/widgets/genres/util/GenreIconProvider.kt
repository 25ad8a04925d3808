/*
 * Looks up a drawable for a numeric genre id in a fixed table held by a singleton object.
 */
package app.author.today.widgets.app.author.today.widgets.genres.util

import app.author.today.widgets.R

object GenreIconProvider {
    /**
     * The ids are not contiguous: 14, 15 and 22 to 48 have no entry, for example, so lookups for
     * them give null.
     */
    private val iconsByGenre = mapOf(
        1 to R.drawable.l,
        2 to R.drawable.g,
        3 to R.drawable.t,
        4 to R.drawable.d,
        5 to R.drawable.b,
        6 to R.drawable.s,
        7 to R.drawable.e,
        8 to R.drawable.c,
        9 to R.drawable.f,
        10 to R.drawable.n,
        11 to R.drawable.v,
        12 to R.drawable.j,
        13 to R.drawable.o,
        16 to R.drawable.u,
        17 to R.drawable.h,
        18 to R.drawable.i,
        19 to R.drawable.m,
        20 to R.drawable.k,
        21 to R.drawable.q,
        49 to R.drawable.p,
        69 to R.drawable.r
    )

    /**
     * Returns null for any id missing from the table, e.g. getIconRes(14), so callers must handle
     * that case.
     */
    fun getIconRes(id: Int): Int? = iconsByGenre[id]
}
