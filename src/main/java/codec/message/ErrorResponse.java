/*
 * Plain mutable error record; every field is nullable, the Long code included.
 */
package codec.message;

public final class ErrorResponse {
    public Long errorCode;
    public String message;
    public String requestId;
}
