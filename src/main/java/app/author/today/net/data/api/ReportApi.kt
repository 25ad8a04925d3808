/*
 * Declares one POST that sends a ComplaintData body and decodes no response model.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.report.ComplaintData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApi {
    @POST("v1/feedback/complaint")
    fun sendReport(@Body complaintData: ComplaintData): Call<Unit>
}
