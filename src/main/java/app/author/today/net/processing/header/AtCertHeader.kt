/*
 * Header whose X-AT-Certificate value is computed once, at construction, by passing the
 * certificate hash CertificateUtil returns for the context through toHash.
 */
package app.author.today.net.processing.header

import android.content.Context
import app.author.today.core.protocol.CertificateUtil
import app.author.today.core.protocol.toHash

class AtCertHeader(context: Context) : Header {
    override val key: String = "X-AT-Certificate"
    override val value: String =
        CertificateUtil.getCertificateHash(context).toHash()
}
