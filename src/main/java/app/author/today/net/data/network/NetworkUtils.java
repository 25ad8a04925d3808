/*
 * Declares a final class with no members; it cannot be subclassed.
 */
package app.author.today.net.data.network;

public final class NetworkUtils {
}
