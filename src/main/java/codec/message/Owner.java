/*
 * Converts an owner to and from a two-element list, id first and displayName second; fromList
 * casts both elements to String and needs at least two.
 */
package codec.message;

import java.util.ArrayList;

public final class Owner {
    public String id;
    public String displayName;

    public static Owner fromList(final ArrayList<Object> list) {
        final Owner owner = new Owner();
        owner.id = (String) list.get(0);
        owner.displayName = (String) list.get(1);
        return owner;
    }

    public ArrayList<Object> toList() {
        final ArrayList<Object> list = new ArrayList<>(2);
        list.add(id);
        list.add(displayName);
        return list;
    }
}
