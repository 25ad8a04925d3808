/*
 * Internal exception marking a cancelled download, mapped to a user message.
 */
package app.author.today.feature_downloading_api

internal class CancelDownloadingFileException : Exception()
