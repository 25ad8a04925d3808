/*
 * Shared Koin qualifier naming the download error handler binding.
 */
package app.author.today.feature_downloading_api

import org.koin.core.qualifier.StringQualifier

/**
 * Registration and lookup must both use this same qualifier to resolve the download error handler.
 */
val errorHandlingQualifier = StringQualifier("app.author.today.download.DownloadWorkFileErrorHandling")
