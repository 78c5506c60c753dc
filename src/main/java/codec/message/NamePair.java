/*
 * Plain mutable key and value pair of nullable strings.
 */
package codec.message;

public final class NamePair {
    public String key;
    public String value;
}
