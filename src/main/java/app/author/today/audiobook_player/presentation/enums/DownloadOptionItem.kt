/*
 * Download choices shown in the player, each with a title string, mapped one-to-one to and from
 * the shared AudioBookDownloadOptions entity so screens can show them and convert back.
 */
package app.author.today.audiobook_player.presentation.enums

import androidx.annotation.StringRes
import app.author.today.audiobook_player.R
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions

enum class DownloadOptionItem(@StringRes val titleId: Int) {
    NotDownload(R.string.t), DownloadUnlistened(R.string.s), DownloadFull(R.string.r)
    ;

    /**
     * This when is exhaustive over the enum, so adding a constant here fails compilation until it
     * is mapped to an entity value.
     */
    fun toEntity() = when (this) {
        NotDownload -> AudioBookDownloadOptions.NotDownload
        DownloadUnlistened -> AudioBookDownloadOptions.DownloadUnlistened
        DownloadFull -> AudioBookDownloadOptions.DownloadFull
    }

    companion object {
        fun AudioBookDownloadOptions.fromEntity() = when (this) {
            AudioBookDownloadOptions.NotDownload -> NotDownload
            AudioBookDownloadOptions.DownloadUnlistened -> DownloadUnlistened
            AudioBookDownloadOptions.DownloadFull -> DownloadFull
        }
    }
}
