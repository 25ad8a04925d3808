/*
 * Two-option setting stored in SyncSettings.networkTypeForSync.
 */
package app.author.today.settings.domain.entity

sealed class NetworkStatus {
    object OnlyWifi : NetworkStatus() {
        /**
         * Both objects override toString with a fixed name instead of the default hash-based text.
         */
        override fun toString(): String = "OnlyWifi"
    }

    object BothWifiAndCellular : NetworkStatus() {
        override fun toString(): String = "BothWifiAndCellular"
    }
}
