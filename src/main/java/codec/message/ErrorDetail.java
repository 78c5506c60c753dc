/*
 * Plain mutable error record whose details field is an ErrorPayload.
 */
package codec.message;

public final class ErrorDetail {
    public String code;
    public String message;
    public ErrorPayload details;
}
