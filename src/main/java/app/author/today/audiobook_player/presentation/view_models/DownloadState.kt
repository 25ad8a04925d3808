/*
 * The three download stages each ChapterViewModel can show.
 */
package app.author.today.audiobook_player.presentation.view_models

enum class DownloadState {
    NotDownload,
    Downloading,
    Downloaded,
}
