/*
 * Suspends until the Retrofit work-forms call completes; WorkFormsDownloadCallback resumes the
 * coroutine with the list or an exception.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.enums.WorkFormNet

import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun EnumsApi.downloadWorkForms(): List<WorkFormNet> {
    val originalCall = workForms
    // Captured on the calling thread before suspending, since the callback runs later, when these
    // caller frames are no longer on the stack.
    val callStackTrace = Thread.currentThread().stackTrace
    val url = originalCall.request().url.toString()

    @Suppress("RemoveExplicitTypeArguments")
    return suspendCancellableCoroutine<List<WorkFormNet>> { continuation ->
        originalCall.enqueue(
            WorkFormsDownloadCallback(
                url,
                callStackTrace,
                continuation,
                originalCall
            )
        )
    }
}
