/*
 * Declares a final class with no fields or methods of its own.
 */
package app.author.today.authortoday.glide;

public final class GlideApp {
}
