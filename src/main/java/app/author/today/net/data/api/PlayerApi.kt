/*
 * Posts audiobook progress with the same WorkProgressOutputDataNet body that ReaderApi sends to
 * its reader progress path.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PlayerApi {
    @POST("v1/audiobook/update-progress")
    fun updateProgress(@Body workProgress: WorkProgressOutputDataNet): Call<Unit>
}
