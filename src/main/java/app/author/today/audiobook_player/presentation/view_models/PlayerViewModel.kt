/*
 * Bundles the player screen's state for one work: position, buffered point and duration in
 * seconds, chapter list, player settings, and price, purchase and library status. The current
 * chapter is not stored in a field; playingChapter finds it in the chapter list each time it is
 * read.
 */
package app.author.today.audiobook_player.presentation.view_models

import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings

data class PlayerViewModel(
    val workId: Int,
    val workTitle: String,
    val authors: String,
    val chapterTitle: String?,
    val coverUrl: String?,
    val offsetSecond: Int,
    val bufferedSecond: Int,
    val durationSecond: Int,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val prevChapterButtonAvailable: Boolean,
    val nextChapterButtonAvailable: Boolean,
    val chapters: List<ChapterViewModel>,
    val playerSettings: AudioPlayerSettings,
    val userIsAuthor: Boolean,
    val price: Double?,
    val discount: Double?,
    val sellSuspended: Boolean,
    val isPurchased: Boolean,
    val isLiked: Boolean,
    val inLibraryStatus: WorkLibraryStatus,
    val downloadOption: DownloadOptionItem,
) {
    /**
     * Scans chapters on each read and returns the first one whose state is Playing. It returns
     * null when none is, for example when the list is empty.
     */
    val playingChapter: ChapterViewModel?
        get() {
            return chapters.find { it.state == ChapterViewModel.State.Playing }
        }
}
