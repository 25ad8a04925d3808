/*
 * An IOException with only a message, so IOException handlers also catch it.
 */
package app.author.today.net.exception

import java.io.IOException

class CloudFlareProtectionException(
    message: String,
) : IOException(message)
