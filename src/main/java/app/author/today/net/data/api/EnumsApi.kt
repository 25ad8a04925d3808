/*
 * Declares fourteen parameterless GET endpoints under v1/catalog, one per lookup list. Each
 * returns a Call for a list of its own Net model from the enums model package.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.enums.AccessNet
import app.author.today.net.data.api.model.enums.DownloadNet
import app.author.today.net.data.api.model.enums.DurationNet
import app.author.today.net.data.api.model.enums.LengthNet
import app.author.today.net.data.api.model.enums.MarkNet
import app.author.today.net.data.api.model.enums.PeriodNet
import app.author.today.net.data.api.model.enums.PromoFragmentNet
import app.author.today.net.data.api.model.enums.RatingPeriodNet
import app.author.today.net.data.api.model.enums.SeriesOrderNet
import app.author.today.net.data.api.model.enums.SeriesStateNet
import app.author.today.net.data.api.model.enums.SortOrderNet
import app.author.today.net.data.api.model.enums.WorkFormNet
import app.author.today.net.data.api.model.enums.WorkFormatNet
import app.author.today.net.data.api.model.enums.WorkStateNet
import retrofit2.Call
import retrofit2.http.GET

/**
 * The methods are independent and take no arguments, so they may be called in any order or
 * concurrently. A Retrofit Call runs only once, so a retry needs a clone. Note that the
 * WorkFormatNet used here comes from model.enums, while RecommendationsApi uses a different
 * WorkFormatNet from model.work.enums.
 */
interface  EnumsApi{

    //get accesses
    @GET("v1/catalog/accesses")
    fun getAccesses() : Call<List<AccessNet>>

    //get downloads
    @GET("v1/catalog/downloads")
    fun getDownloads() : Call<List<DownloadNet>>

    //get durations
    @GET("v1/catalog/durations")
    fun getDurations() : Call<List<DurationNet>>

    //get lengths
    @GET("v1/catalog/lengths")
    fun getLengths() : Call<List<LengthNet>>

    //get marks
    @GET("v1/catalog/marks")
    fun getMarks() : Call<List<MarkNet>>

    //get periods
    @GET("v1/catalog/periods")
    fun getPeriods() : Call<List<PeriodNet>>

    //get promo fragments
    @GET("v1/catalog/promo-fragments")
    fun getPromoFragments() : Call<List<PromoFragmentNet>>

    //get rating periods
    @GET("v1/catalog/rating-periods")
    fun getRatingPeriods() : Call<List<RatingPeriodNet>>

    //get series orders
    @GET("v1/catalog/series-orders")
    fun getSeriesOrders() : Call<List<SeriesOrderNet>>

    //get series states
    @GET("v1/catalog/series-states")
    fun getSeriesStates() : Call<List<SeriesStateNet>>

    //get sort orders
    @GET("v1/catalog/sort-orders")
    fun getSortOrders() : Call<List<SortOrderNet>>

    //get work formats
    @GET("v1/catalog/work-formats")
    fun getWorkFormats() : Call<List<WorkFormatNet>>

    //get work forms
    @GET("v1/catalog/work-forms")
    fun getWorkForms() : Call<List<WorkFormNet>>

    //get work states
    @GET("v1/catalog/work-states")
    fun getWorkStates() : Call<List<WorkStateNet>>

}
