/*
 * Plain mutable record of boxed flags and counts, each starting null.
 */
package codec.message;

public final class FlagsRecord {
    public Boolean flagOne;
    public Boolean flagTwo;
    public Long count;
    public Long total;
}
