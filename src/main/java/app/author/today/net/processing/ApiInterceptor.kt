/*
 * Adds the app-version client header and the certificate header to every outgoing request. An
 * Authorization header built from accountManager.login is added only when the request carries
 * none, so an Authorization already set on the request is kept.
 */
package app.author.today.net.processing

import app.author.today.core.build_config.BuildConfigData
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.header.AtCertHeader
import app.author.today.net.processing.header.AtClientHeader
import app.author.today.net.processing.header.AuthorizationHeader
import app.author.today.net.processing.header.addHeader
import okhttp3.Interceptor
import okhttp3.Response

class ApiInterceptor(
    private val accountManager: AtAccountManager,
    private val certHeader: AtCertHeader,
    private val buildConfigData: BuildConfigData
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .addHeader(AtClientHeader(buildConfigData.appVersionName))
            .addHeader(certHeader)
        if (request.header("Authorization") == null) {
            builder.addHeader(AuthorizationHeader(accountManager.login))
        }
        return chain.proceed(builder.build())
    }
}
