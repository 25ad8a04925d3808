/*
 * Reads a string remote-config value by binding the base value getter to
 * FirebaseRemoteConfig.getString, caching by default.
 */
package app.author.today.core_remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GetRemoteConfigString(key: String, withCache: Boolean = true) :
    BaseGetRemoteConfigValue<String>(key, withCache, FirebaseRemoteConfig::getString)
