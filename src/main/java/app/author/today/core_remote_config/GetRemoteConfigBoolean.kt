/*
 * Reads a Remote Config key as a Boolean via getBoolean, cached by default.
 */
package app.author.today.core_remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GetRemoteConfigBoolean(
    key: String,
    withCache: Boolean = true
) : BaseGetRemoteConfigValue<Boolean>(
    key,
    withCache,
    FirebaseRemoteConfig::getBoolean
)
