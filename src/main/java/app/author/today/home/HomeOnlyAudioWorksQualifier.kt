/*
 * Koin qualifier with a fixed string value, distinct from the other home qualifiers.
 */
package app.author.today.home

import org.koin.core.qualifier.Qualifier

object HomeOnlyAudioWorksQualifier : Qualifier {
    override val value: String = "app.author.today.home.HOME_ONLY_AUDIO_WORKS"
}
