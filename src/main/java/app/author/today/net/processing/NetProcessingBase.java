/*
 * An abstract class without fields or methods; it cannot be instantiated.
 */
package app.author.today.net.processing;

public abstract class NetProcessingBase {
}
