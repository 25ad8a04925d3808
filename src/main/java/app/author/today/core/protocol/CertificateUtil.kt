package app.author.today.core.protocol

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import java.security.MessageDigest

/**
 * Hash of the certificate that signed the app, sent to the API with every request.
 */
object CertificateUtil {

    /** Base64 (no wrapping) of the SHA-1 of the first signing certificate; empty when there is none. */
    @Suppress("DEPRECATION")
    fun getCertificateHash(context: Context): String {
        // From API 28 the signers come from signingInfo, and before that from the older signatures
        // field.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        // No signatures or an empty array gives "" rather than an error.
        val first = signatures?.firstOrNull() ?: return ""
        // The digest is over the certificate bytes. The 20-byte SHA-1 becomes 28 Base64 characters
        // on one line, since NO_WRAP adds no line breaks.
        return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(first.toByteArray()), Base64.NO_WRAP)
    }
}

/** Header form of a certificate hash: upper-case SHA-1 hex. */
fun String.toHash(): String = sha1Hex()
