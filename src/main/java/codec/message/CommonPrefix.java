/*
 * Plain mutable holder of one prefix string from an object listing.
 */
package codec.message;

public final class CommonPrefix {
    public String prefix;
}
