/*
 * Converts between the fields and a two-element list, requestId then statusCode. fromList accepts
 * the status as Integer or Long, so a 404 decoded as Integer becomes 404L, and null stays null.
 */
package codec.message;

import java.util.ArrayList;

public final class ErrorPayload {
    public String requestId;
    public Long statusCode;

    public static ErrorPayload fromList(final ArrayList<Object> list) {
        final ErrorPayload payload = new ErrorPayload();
        payload.requestId = (String) list.get(0);
        { final Object tmp0; payload.statusCode = (tmp0 = list.get(1)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
        return payload;
    }

    public ArrayList<Object> toList() {
        final ArrayList<Object> list = new ArrayList<>(2);
        list.add(requestId);
        list.add(statusCode);
        return list;
    }
}
