/*
 * Download setting enum whose value field is the stored Int, so these numbers must stay stable for
 * rows already saved.
 */
package app.author.today.db.databases.user_library.entity.enums

//[NotDownload] - 0
//[DownloadUnlistened] - 1
//[DownloadFull] - 2
enum class AudioBooksDownloadSettingDb(val value: Int) {
    NotDownload(0),
    DownloadUnlistened(1),
    DownloadFull(2),
}
