/*
 * Converts the audiobook download choice between the shared entity enum and the user-library
 * database enum, both ways. Each constant pairs with the one of the same name, so converting a
 * value one way and back returns the input.
 */
package app.author.today.converter.enums

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.db.databases.user_library.entity.enums.AudioBooksDownloadSettingDb

/**
 * This is an exhaustive when with no else branch, so a new AudioBookDownloadOptions constant stops
 * this from compiling until it gets a branch.
 */
fun AudioBookDownloadOptions.toDbDownloadSetting(): AudioBooksDownloadSettingDb = when (this) {
    AudioBookDownloadOptions.NotDownload -> AudioBooksDownloadSettingDb.NotDownload
    AudioBookDownloadOptions.DownloadUnlistened -> AudioBooksDownloadSettingDb.DownloadUnlistened
    AudioBookDownloadOptions.DownloadFull -> AudioBooksDownloadSettingDb.DownloadFull
}

fun AudioBooksDownloadSettingDb.toAudioBookDownloadOptions(): AudioBookDownloadOptions = when (this) {
    AudioBooksDownloadSettingDb.NotDownload -> AudioBookDownloadOptions.NotDownload
    AudioBooksDownloadSettingDb.DownloadUnlistened -> AudioBookDownloadOptions.DownloadUnlistened
    AudioBooksDownloadSettingDb.DownloadFull -> AudioBookDownloadOptions.DownloadFull
}
