/*
 * Declares the catalog search as one GET with many optional filters, returning a
 * CatalogueViewModelNet. Paging, genre, contest, tag and filter strings map to short query keys
 * such as ps, rp, dnl, eg, cntst and fnd.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.search.CatalogueViewModelNet
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CatalogueApi {
    @GET("v1/catalog/search")
    fun getCatalogueWithQuery(
        @Query("page") page: Int? = null,
        @Query("ps") pageSize: Int? = null,

        @Query("genreId") genreId: Int? = null,
        @Query("sorting") sorting: String? = null,
        @Query("rp") rp: String? = null,
        @Query("form") form: String? = null,
        @Query("format") format: String? = null,
        @Query("state") state: String? = null,
        @Query("series") series: String? = null,
        @Query("seriesOrder") seriesOrder: String?,
        @Query("access") access: String? = null,
        @Query("dnl") dnl: String? = null,
        @Query("promo") promo: String? = null,
        @Query("upd") upd: String? = null,
        @Query("pub") pub: String? = null,
        @Query("length") length: String? = null,
        @Query("duration") duration: String? = null,

        @Query("eg") eg: String? = null,

        @Query("cntst") contenstId: Int? = null,
        @Query("fnd") isFinished: String? = null,
        @Query("tag") tag: String? = null,

        @Query("rec") isRecommended: Boolean = false,
        @Query("exc") isExclusive: Boolean = false,
        @Query("disc") isDiscount: Boolean = false,
        @Query("marks") isWorkMarkEnabled: Boolean = false
    ): Call<CatalogueViewModelNet>
}
