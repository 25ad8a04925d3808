/*
 * Holds what is needed to start playback of one chapter and round-trips it through an Android
 * Bundle. toBundle writes each field under a fixed string key, and the Bundle constructor reads it
 * back under the same key, so a renamed key has to change in both places. The settings travel as a
 * nested Bundle.
 */
package app.author.today.feature_audio_player_service_api.data

import android.os.Bundle
import proguard.annotation.Keep

data class AudioPlayerData(
  val workId:         Int,
  val chapterId:      Int,
  val titleName:      String,
  val chapterName:    String,
  val authors:        String,
  val coverUrl:       String?,
  val secondOffset:   Int,
  val settings:       AudioPlayerSettings
) {
    companion object {}

    /**
     * A missing string key falls back to an empty string and a missing int to 0, but a missing
     * SETTINGS bundle throws at the non-null assertion.
     */
    @FromBundle
    @Keep
    constructor(bundle: Bundle) : this(
        bundle.getInt("WORK_ID"),
        bundle.getInt("CHAPTER_ID"),
        bundle.getString("TITLE_NAME", ""),
        bundle.getString("CHAPTER_NAME", ""),
        bundle.getString("AUTHORS", ""),
        bundle.getString("COVER_URL", null),
        bundle.getInt("OFFSET"),
        AudioPlayerSettings(bundle.getBundle("SETTINGS")!!)
    )

    fun toBundle() : Bundle {
        return Bundle().also {
            it.putInt("WORK_ID",        workId)
            it.putInt("CHAPTER_ID",     chapterId)
            it.putString("TITLE_NAME",  titleName)
            it.putString("CHAPTER_NAME",chapterName)
            it.putString("AUTHORS",     authors)
            it.putString("COVER_URL",   coverUrl)
            it.putInt("OFFSET",         secondOffset)
            it.putBundle("SETTINGS",    settings.toBundle())
        }
    }
}
