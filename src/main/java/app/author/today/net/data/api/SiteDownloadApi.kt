/*
 * Streams a file from a full URL given at call time through @Url, so no fixed path is declared.
 */
package app.author.today.net.data.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SiteDownloadApi {
    @GET()
    @Streaming
    fun downloadChapterAudioFile(@Url url: String): Call<ResponseBody>
}
