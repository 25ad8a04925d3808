/*
 * Declares an abstract class with no fields or methods, so it cannot be instantiated.
 */
package app.author.today.messaging.helpers;

public abstract class MessageHelperAlpha {
}
