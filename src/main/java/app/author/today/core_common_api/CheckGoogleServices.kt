/*
 * Contract for asking whether Google Play services are usable, called like a function.
 */
package app.author.today.core_common_api

interface CheckGoogleServices {

    operator fun invoke(): Boolean
}
