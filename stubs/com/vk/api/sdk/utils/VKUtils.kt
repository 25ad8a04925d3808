// Stand-in for the VK SDK (com.vk.api.sdk.utils.VKUtils), whose served version 3.1.0 is replaced by the
// stand-in in com/vk: the SHA-1 fingerprints (hex) of the package's signing certificates.
package com.vk.api.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object VKUtils {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getCertificateFingerprint(context: Context?, packageName: String): Array<String?>? {
        val signatures = try {
            context?.packageManager?.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)?.signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return null
        return Array(signatures.size) { i ->
            MessageDigest.getInstance("SHA-1").digest(signatures[i].toByteArray())
                .joinToString("") { "%02X".format(it) }
        }
    }
}
