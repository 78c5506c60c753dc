/*
 * Plain mutable response record; only statusCode is numeric, the rest are strings.
 */
package codec.message;

public final class HttpResponse {
    public Long statusCode;
    public String reason;
    public String version;
    public String contentType;
    public String charset;
    public String body;
    public String location;
}
