/*
 * Carries credentials as a five-element list in field order; toList writes the order that fromList
 * reads, so a round trip keeps every field.
 */
package codec.message;

import java.util.ArrayList;

/** Temporary credentials that the Dart side hands out. */
public final class Identity {
    public String secretId;
    public String secretKey;
    public String token;
    public Long startTime;
    public Long expiredTime;

    /**
     * Needs at least five elements; a time decoded as Integer, such as 1700000000, which fits in
     * an int, is widened with longValue, a Long is kept and null stays null.
     */
    public static Identity fromList(final ArrayList<Object> list) {
        final Identity identity = new Identity();
        identity.secretId = (String) list.get(0);
        identity.secretKey = (String) list.get(1);
        identity.token = (String) list.get(2);
        { final Object tmp0; identity.startTime = (tmp0 = list.get(3)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
        { final Object tmp0; identity.expiredTime = (tmp0 = list.get(4)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
        return identity;
    }

    public ArrayList<Object> toList() {
        final ArrayList<Object> list = new ArrayList<>(5);
        list.add(secretId);
        list.add(secretKey);
        list.add(token);
        list.add(startTime);
        list.add(expiredTime);
        return list;
    }
}
