/*
 * Plain mutable record of four nullable string fields, none set at construction.
 */
package codec.message;

public final class Operation {
    public String action;
    public String region;
    public String resourceId;
    public String status;
}
