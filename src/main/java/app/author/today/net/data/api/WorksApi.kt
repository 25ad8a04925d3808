/*
 * Declares Retrofit calls for works and audiobooks: chapter lists, chapter texts one at a time or
 * in batches, audio URLs, meta info, likes and the upload of reading stats. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. Several calls share
 * a response type between books and audiobooks, so callers can handle both kinds of content the
 * same way.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet
import app.author.today.net.data.api.model.work.AudioBookChapterFileUrl
import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.net.data.api.model.work.ChapterTextBatchResultNet
import app.author.today.net.data.api.model.work.ChapterTextNet
import app.author.today.net.data.api.model.work.VoteInfoNet
import app.author.today.net.data.api.model.work.WorkContentNet
import app.author.today.net.data.api.model.work.WorkMetaInfoListItemNet
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface WorksApi {

    /**
     * The whole list goes out as a single request body, serialized by the configured converter;
     * the response type is Unit, so only the status matters.
     */
    @POST("v1/work/batch-sync-reading-stats")
    fun syncReadingStats(@Body readingStatsToSync: List<MobileEncodedDataNet>): Call<Unit?>

    /**
     * The declared result is a nullable list, so callers must handle a missing body; the audiobook
     * variant below declares a non-null list of the same element type.
     */
    @GET("v1/work/{id}/content")
    fun getWorkChaptersList(@Path("id") workId: Int): Call<List<ChapterInfoNet>?>


    /**
     * Uses the same chapter model as text works, so both kinds of content share one list format.
     */
    @GET("v1/audiobook/{id}/content")
    fun getAudiobookContent(@Path("id") audiobookId: Int): Call<List<ChapterInfoNet>>

    @GET("v1/work/{workId}/chapter/{chapterId}/text")
    fun getChapterText(
        @Path("workId") workId: Int,
        @Path("chapterId") chapterId: Int
    ): Call<ChapterTextNet?>

    /**
     * Takes many work ids in one request; with ids = [1, 2] the query is ids=1&ids=2.
     */
    @GET("v1/work/many-contents")
    fun getManyContents(@Query("ids") ids: List<Int>): Call<List<WorkContentNet>>

    /**
     * Mirrors getManyContents for audiobooks and returns the same WorkContentNet model.
     */
    @GET("v1/audiobook/many-contents")
    fun getAudiobookManyContents(@Query("ids") ids: List<Int>): Call<List<WorkContentNet>>

    /**
     * Fetches several chapters of one work together; workId fills the path and each chapter id
     * becomes its own ids query entry.
     */
    @GET("v1/work/{workId}/chapter/many-texts")
    fun getManyTexts(
        @Path("workId") workId: Int, @Query("ids") ids: List<Int>
    ): Call<List<ChapterTextBatchResultNet>>


    /**
     * The work and chapter ids are both path segments, so their order in the URL follows the
     * parameter order shown.
     */
    @GET("v1/audiobook/get-url/{workId}/{chapterId}")
    fun getAudiobookUrlPlayAudio(
        @Path("workId") workId: Int,
        @Path("chapterId") chapterId: Int
    ): Call<AudioBookChapterFileUrl?>

    /**
     * Overloaded with the list version below; Kotlin picks the overload by argument type, an Int
     * for one work or a List<Int> for many.
     */
    @GET("v1/work/{id}/meta-info")
    fun getMetaInfo(@Path("id") workId: Int): Call<WorkMetaInfoNet?>

    /**
     * Sends the ids as repeated query entries and returns one list item per work in the response.
     */
    @GET("v1/work/meta-info")
    fun getMetaInfo(@Query("ids") ids: List<Int>): Call<List<WorkMetaInfoListItemNet>>


    /**
     * The Boolean goes into the query as isLiked=true or isLiked=false, and the response carries
     * the resulting vote info.
     */
    @POST("v1/work/{id}/like")
    fun likeDislike(
        @Path("id") workId: Int,
        @Query("isLiked") isLiked: Boolean
    ): Call<VoteInfoNet?>

}
