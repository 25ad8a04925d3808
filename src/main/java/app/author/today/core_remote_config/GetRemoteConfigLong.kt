/*
 * Reads a Remote Config key as a Long via getLong, cached by default.
 */
package app.author.today.core_remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GetRemoteConfigLong(
    key: String,
    withCache: Boolean = true
) : BaseGetRemoteConfigValue<Long>(
    key,
    withCache,
    FirebaseRemoteConfig::getLong
)
