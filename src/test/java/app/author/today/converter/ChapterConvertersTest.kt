/*
 * Checks the chapter converters. A network chapter becomes an e-book or an audio chapter and
 * converts back to the network form. An audio chapter also passes through the stored form, and
 * reader stats keep only text chapters. The fixtures share one instant, so every time field
 * compares equal.
 */
package app.author.today.converter

import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.net.data.api.model.reader.ReaderStatsNet
import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Chapter DTOs become e-book or audio chapters, and back, without losing what each kind keeps. */
class ChapterConvertersTest {

    private val time = Instant.fromEpochSeconds(1_700_000_000)
    /**
     * Text fixture: its 5000 must come back as the e-book length, and time as its publish time.
     */
    private val text = ChapterInfoNet(1, 10, "One", 0, false, 5000, null, true, time, time, null)
    /**
     * Audio fixture: 300 must become the audio length, and the trailing time the upload time.
     */
    private val audio = ChapterInfoNet(2, 11, "Two", 1, null, null, 300, false, null, null, time)

    @Test
    fun chaptersSplitIntoTextAndAudioAndRoundTrip() {
        val ebook = text.netToChapterInfo() as ChapterInfo.EBookChapterInfo
        assertEquals(5000, ebook.length)
        assertEquals(time, ebook.publishTime)
        val sound = audio.netToChapterInfo() as ChapterInfo.AudioChapterInfo
        assertEquals(300, sound.length)
        assertEquals(time, sound.uploadTime)
        assertEquals(false, sound.isAvailable)

        assertEquals(text, ebook.toChapterInfoNet())
        // The audio chapter returns with isDraft false; every other field must match the input
        // exactly.
        assertEquals(audio.copy(isDraft = false), sound.toChapterInfoNet())
        val stored = audio.netToChapterInfoDb(userId = 3)
        assertTrue(stored.isAudio)
        // The form stored for user 3 must read back equal to the direct conversion.
        assertEquals(sound, stored.dbToChapterInfo())
    }

    @Test
    fun readerStatsKeepTextChaptersAndLibraryState() {
        val stats = ReaderStatsNet(workId = 10, chapterId = 1, chapterProgress = null, chapters = listOf(text, audio),
            workInLibraryState = WorkInLibraryStateNet.Disliked).netToReaderStats(userId = 3)
        assertEquals(WorkLibraryStatus.Dislike, stats.workInLibraryState)
        // Of the two chapters given, only the text chapter survives.
        assertEquals(listOf(text.netToChapterInfo()), stats.chapters)
        // A null chapterProgress reads as 0.0.
        assertEquals(0.0, stats.chapterProgress, 0.0)
    }
}
