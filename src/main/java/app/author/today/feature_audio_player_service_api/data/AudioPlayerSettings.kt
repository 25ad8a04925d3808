/*
 * Holds the playback speed and the forward and backward skip lengths in milliseconds, which
 * default to speed 1 and 15,000 ms each. Both skips are also exposed in seconds through
 * millisToSeconds. The settings travel either as a Parcel, through the Parcel constructor and
 * CREATOR, or as a Bundle, through the Bundle constructor and toBundle.
 */
package app.author.today.feature_audio_player_service_api.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.author.today.core.extensions.millisToSeconds
import proguard.annotation.Keep

data class AudioPlayerSettings(
    val speed: Float = 1f,
    val forwardRewindMs: Long = 15 * 1000,
    val backwardRewindMs: Long = 15 * 1000
) : Parcelable {

    val forwardRewindSeconds
        get() = millisToSeconds(forwardRewindMs)

    val backwardRewindSeconds
        get() = millisToSeconds(backwardRewindMs)

    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readLong())

    /**
     * Absent keys read as 0, not as the class defaults. For example, a Bundle without SPEED yields
     * a speed of 0f.
     */
    @FromBundle
    @Keep
    constructor(bundle: Bundle) : this(
        bundle.getFloat("SPEED"),
        bundle.getLong("FAST_FORWARD"),
        bundle.getLong("FAST_REWIND"))

    fun toBundle() : Bundle {
        return Bundle().also {
            it.putFloat("SPEED",        speed)
            it.putLong("FAST_FORWARD",  forwardRewindMs)
            it.putLong("FAST_REWIND",   backwardRewindMs)
        }
    }

    /**
     * Writes must follow the order the Parcel constructor reads them: the float first, then
     * forwardRewindMs, then backwardRewindMs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(speed)
        parcel.writeLong(forwardRewindMs)
        parcel.writeLong(backwardRewindMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioPlayerSettings> {
        override fun createFromParcel(parcel: Parcel): AudioPlayerSettings {
            return AudioPlayerSettings(parcel)
        }

        override fun newArray(size: Int): Array<AudioPlayerSettings?> {
            return arrayOfNulls(size)
        }
    }
}
