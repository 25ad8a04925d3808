/*
 * Maps a throwable to a user-facing message string. The when takes the first matching branch, so
 * the order matters. Five specific ServerError types pass through their own message, and any other
 * ServerError asks getErrorMessage for text from resources. Known I/O failures map to fixed string
 * resources. Any other IOException, including CloudFlareProtectionException, falls to the generic
 * I/O message. Everything else is left to the parent handler. The class is open, so subclasses can
 * add cases and defer the rest to this method.
 */
package app.author.today.net.exception

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.exceptions.NotEnoughSpaceException
import app.author.today.net.R

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

open class DefaultNetErrorHandler(resourceProvider: ResourceProvider):ExceptionMessageHandler(resourceProvider) {
    override fun tryHandleException(throwable: Throwable): String? {
        return when(throwable){
                 is ServerError.VersionIsUnsupported-> {
                throwable.message
            }
            is ServerError.WorkDownloadMaxSize-> {
                throwable.message
            }
            is ServerError.AccessOnlyForSubscribers-> {
                throwable.message
            }
            is ServerError.AccessOnlyForFriends-> {
                throwable.message
            }
                     is ServerError.WorkDownloadTemporarilyUnavailable->{
                         throwable.message
                     }
                is ServerError -> {
                throwable.getErrorMessage(resourceProvider)
            }
            is NotEnoughSpaceException -> {
                resourceProvider.getString(R.string.error_not_enough_space)
            }
            is UnknownHostException ->{
                    resourceProvider.getString(R.string.error_unknown_host)
            }
             is SSLHandshakeException ->{
                    resourceProvider.getString(R.string.error_ssl_handshake)
            }
            is SocketTimeoutException->{
                    resourceProvider.getString(R.string.error_socket_timeout)
            }

            is IOException ->{
                    resourceProvider.getString(R.string.error_io)
            }
            else -> super.tryHandleException(throwable)
        }
    }
}
