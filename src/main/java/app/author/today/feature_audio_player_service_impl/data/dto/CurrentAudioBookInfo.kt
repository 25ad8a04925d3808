/*
 * Describes the audiobook chapter that is currently loaded, with its titles, authors, cover and
 * download flag, and passes it between components as a Parcelable. The parcel constructor reads
 * the fields in the same order that writeToParcel writes them. toNotificationInfo turns the text
 * fields into notification content.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

import android.os.Parcel
import android.os.Parcelable
import app.author.today.core_audio_notifications_api.PlayState
import app.author.today.core_audio_notifications_api.dto.NotificationInfo

internal data class CurrentAudioBookInfo(
    val workId: Int,
    val chapterId: Int,
    val titleName: String,
    val chapterName: String,
    val authors: String,
    val coverUrl: String?,
    val downloaded: Boolean,
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly; null strings become empty, except coverUrl,
     * which stays nullable.
     */
    constructor(parcel: Parcel) : this(
        workId = parcel.readInt(),
        chapterId = parcel.readInt(),
        titleName = parcel.readString() ?: "",
        chapterName = parcel.readString() ?: "",
        authors = parcel.readString() ?: "",
        coverUrl = parcel.readString(),
        downloaded = parcel.readByte() != 0.toByte()
    )

    /**
     * The notification state is PLAY while playing and PAUSE otherwise.
     */
    fun toNotificationInfo(isPlaying: Boolean): NotificationInfo {
        return NotificationInfo(
            workName = titleName,
            chapterName = chapterName,
            authors = authors,
            state = if (isPlaying) PlayState.PLAY else PlayState.PAUSE
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(workId)
        parcel.writeInt(chapterId)
        parcel.writeString(titleName)
        parcel.writeString(chapterName)
        parcel.writeString(authors)
        parcel.writeString(coverUrl)
        // The Boolean is sent as one byte, 1 or 0, and decoded by comparing it with zero.
        parcel.writeByte(if (downloaded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the CREATOR field to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CurrentAudioBookInfo> {
        override fun createFromParcel(parcel: Parcel): CurrentAudioBookInfo {
            return CurrentAudioBookInfo(parcel)
        }

        override fun newArray(size: Int): Array<CurrentAudioBookInfo?> {
            return arrayOfNulls(size)
        }
    }

}
