/*
 * Sends one complaint to the server through ReportApi and turns Retrofit's callback into a
 * suspending result. The companion's create builds a pending from fresh ComplaintData, while
 * ReportPendingCreator rebuilds one from a database row. execute resumes with the response body on
 * success and with null when the body is empty. It throws a ServerError or the transport failure
 * otherwise. Each outcome is logged with the request URL and the caller's stack trace.
 */
package app.author.today.sync.sync.helpers.report.pending

import app.author.today.core.extensions.now
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.ReportApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.report.ComplaintData
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import app.author.today.sync._new_sync_conceptual.common.model.Pending

import io.github.aakira.napier.Napier

import java.io.EOFException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.datetime.Instant

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendReportPending(
    override val id: Int,
    private val userId: Int,
    override val time: Instant,
    override val data: ComplaintData?
) : Pending<ComplaintData, Unit>, KoinComponent {

    companion object : KoinComponent {
        /**
         * Uses the complaint's targetId as the pending id and reads the signed-in user id and the
         * current time at creation.
         */
        fun create(data: ComplaintData): SendReportPending = SendReportPending(
            id = data.targetId,
            userId = get<AtAccountManager>().userId,
            time = now(),
            data = data
        )
    }

    private val reportApi: ReportApi by inject()
    /**
     * Reports the owning user id as this pending's type.
     */
    override val type: Int
        get() = userId

    override val dependencies: Set<KClass<*>> = setOf(
        ServerError.InternalServerError::class
    )

    override suspend fun execute(): Unit? {
        // Without data, it returns Unit without calling the API.
        val data = data ?: return Unit
        val request = reportApi.sendReport(data)
        // Captured before suspending so the logged stack trace shows the caller rather than the
        // network callback thread.
        val stacktrace = Thread.currentThread().stackTrace
        val url = request.request().url.toString()
        // Bridges the asynchronous Retrofit call into the coroutine, and each callback path
        // resumes the continuation exactly once.
        return suspendCancellableCoroutine<Unit?> { cont ->
            request.enqueue(object : Callback<Unit> {
                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    when(t){
                        // An empty response body counts as a successful call
                        is EOFException -> {
                            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, 200, null))
                            cont.resume(null)
                        }
                        else -> if(t.cause is ServerError) {
                            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, 0, t.cause!!::class.java.simpleName + ':' + t.cause!!.message?.take(100)))
                            cont.resumeWithException(t.cause!!)
                        } else {
                            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, 0, t::class.java.simpleName + ':' + t.message?.take(100)))
                            cont.resumeWithException(t)
                        }
                    }
                }

                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    response.run {
                        if(isSuccessful) {
                            response.apply {
                                Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, code(), null))
                            }
                            response.body().apply {
                                // A 2xx body that itself reports failure is turned into a
                                // ServerError carrying the status code and the request method and
                                // URL.
                                if (this is WithServerErrorInside && !this.isSuccessful) {
                                    cont.resumeWithException(
                                        this.toServerError(
                                            response.code(),
                                            request.request().method + ": " + request.request().url
                                        )
                                    )
                                }
                            }
                            // Only when the body carried no server error.
                            if (cont.isActive) cont.resume(response.body())
                        }
                        else {
                            // Non-2xx responses become a ServerError built from the response,
                            // logged with its status code and the first 100 characters of its
                            // message.
                            response.toServerError(call.request().method + ": " + call.request().url).run {
                                Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, response.code(), this::class.java.simpleName + ':' + message?.take(100)))
                                cont.resumeWithException(this)
                            }
                        }
                    }
                }
            })
        }
    }
}
