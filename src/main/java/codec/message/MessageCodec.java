/*
 * Converts the app's message records to and from the binary stream format of Flutter's
 * StandardMessageCodec, using custom type bytes from 128 upward. Each record goes out as one type
 * byte followed by a list of its fields in a fixed order. On the way back in, the same byte picks
 * the record class and the list is unpacked in that same order. The instance's type number selects
 * one of four tag tables, and the tables reuse the same bytes for different records. Data can
 * therefore only be read back by a codec built with the same type number that wrote it.
 */
package codec.message;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.StandardMessageCodec;
import util.IntEnums;

public final class MessageCodec extends StandardMessageCodec {

    /**
     * Four shared instances, one per tag table. Type 3 has no case of its own in either switch and
     * uses the default branch, as does any other number passed to the constructor.
     */
    public static final MessageCodec CORE_CODEC = new MessageCodec(0);
    public static final MessageCodec LISTING_CODEC = new MessageCodec(1);
    public static final MessageCodec OWNER_CODEC = new MessageCodec(2);
    public static final MessageCodec LOG_CODEC = new MessageCodec(3);

    /**
     * Picks which tag table both readValueOfType and writeValue consult. It is fixed at
     * construction, so one instance always reads and writes with the same mapping.
     */
    public final int type;

    public MessageCodec(final int type) {
        super();
        this.type = type;
    }

    // Throws for a required field that arrived as null.
    private static <T> T nonnullCheckFail(final String field) {
        // The generic return type lets this be called inside a conditional expression of any field
        // type. It never returns normally: it always throws, so a null in a required list slot
        // aborts the whole decode.
        throw new IllegalStateException("Nonnull field \"" + field + "\" is null.");
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object readValueOfType(final byte typeId, final ByteBuffer buffer) {
        // StandardMessageCodec.readValue reads the type byte and hands any byte it does not know
        // itself to this method. Here the codec's type number is checked first, then the byte.
        switch (type) {
            case 0: {
                switch (typeId) {
                    // Java bytes are signed, so (byte) 128 is -128. Writing it as a cast keeps it
                    // equal to the byte that writeValue emitted with baos.write((byte) 128).
                    case (byte) 128: {
                        // The field list is decoded through readValue, so list elements that are
                        // themselves tagged records come back as objects. Number slots are widened
                        // because the standard codec decodes values that fit in 32 bits as Integer
                        // and larger ones as Long. For example, 7 arrives as Integer 7 and becomes
                        // 7L, while 5000000000 arrives as a Long and is kept as it is.
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new ExtendedRecord();
                        msg.name = (String) list.get(0);
                        { final Object tmp0; msg.id = (tmp0 = list.get(1)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        { final Object tmp0; msg.revision = (tmp0 = list.get(2)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        // In this record every slot may be null. A null passes through the casts
                        // and the Integer/Long conditional and leaves the field null.
                        msg.enabled = (Boolean) list.get(3);
                        msg.label = (String) list.get(4);
                        msg.description = (String) list.get(5);
                        { final Object tmp0; msg.limit = (tmp0 = list.get(6)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        msg.active = (Boolean) list.get(7);
                        msg.visible = (Boolean) list.get(8);
                        msg.code = (String) list.get(9);
                        msg.locked = (Boolean) list.get(10);
                        msg.archived = (Boolean) list.get(11);
                        msg.hidden = (Boolean) list.get(12);
                        msg.attributes = (Map<String, String>) list.get(13);
                        msg.tags = (List<String>) list.get(14);
                        return msg;
                    }
                    case (byte) 129: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new FlagsRecord();
                        // The list indices 0 to 3 must match the order in which writeValue adds
                        // flagOne, flagTwo, count and total.
                        msg.flagOne = (Boolean) list.get(0);
                        msg.flagTwo = (Boolean) list.get(1);
                        { final Object tmp0; msg.count = (tmp0 = list.get(2)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        { final Object tmp0; msg.total = (tmp0 = list.get(3)) == null ? null : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        return msg;
                    }
                }
                // A typeId with no case in the selected table leaves the switch. It then falls
                // through to the superclass call at the end of the method.
                break;
            }
            case 1: {
                switch (typeId) {
                    case (byte) 128: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        // From here on, some slots are required. Each one is read into a
                        // temporary, and nonnullCheckFail is called instead of casting when the
                        // slot is null. Slots read with a plain cast stay optional.
                        final var msg = new BucketInfo();
                        { final Object tmp0; msg.name = (tmp0 = list.get(0)) == null ? nonnullCheckFail("name") : (String) tmp0; }
                        msg.creationDate = (String) list.get(1);
                        msg.location = (String) list.get(2);
                        msg.storageClass = (String) list.get(3);
                        return msg;
                    }
                    case (byte) 129: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new ObjectListing();
                        { final Object tmp0; msg.name = (tmp0 = list.get(0)) == null ? nonnullCheckFail("name") : (String) tmp0; }
                        // Slots 7 and 8 are lists whose elements were written as tagged
                        // S3ObjectSummary (131) and CommonPrefix (130) records. readValue has
                        // already rebuilt them as objects, so the unchecked casts only relabel the
                        // list.
                        msg.prefix = (String) list.get(1);
                        msg.delimiter = (String) list.get(2);
                        msg.marker = (String) list.get(3);
                        { final Object tmp0; msg.maxKeys = (tmp0 = list.get(4)) == null ? nonnullCheckFail("maxKeys") : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        { final Object tmp0; msg.isTruncated = (tmp0 = list.get(5)) == null ? nonnullCheckFail("isTruncated") : (Boolean) tmp0; }
                        msg.nextMarker = (String) list.get(6);
                        { final Object tmp0; msg.contentsList = (tmp0 = list.get(7)) == null ? nonnullCheckFail("contentsList") : (java.util.List<S3ObjectSummary>) tmp0; }
                        { final Object tmp0; msg.commonPrefixesList = (tmp0 = list.get(8)) == null ? nonnullCheckFail("commonPrefixesList") : (java.util.List<CommonPrefix>) tmp0; }
                        msg.encodingType = (String) list.get(9);
                        return msg;
                    }
                    case (byte) 130: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new CommonPrefix();
                        { final Object tmp0; msg.prefix = (tmp0 = list.get(0)) == null ? nonnullCheckFail("prefix") : (String) tmp0; }
                        // A single-slot list: prefix at index 0 is the only field.
                        return msg;
                    }
                    case (byte) 131: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        // owner at index 4 is not a tagged record. writeValue stores it as the
                        // plain list returned by Owner.toList, so it is rebuilt here with
                        // Owner.fromList rather than through a type byte.
                        final var msg = new S3ObjectSummary();
                        { final Object tmp0; msg.key = (tmp0 = list.get(0)) == null ? nonnullCheckFail("key") : (String) tmp0; }
                        { final Object tmp0; msg.lastModified = (tmp0 = list.get(1)) == null ? nonnullCheckFail("lastModified") : (String) tmp0; }
                        { final Object tmp0; msg.eTag = (tmp0 = list.get(2)) == null ? nonnullCheckFail("eTag") : (String) tmp0; }
                        { final Object tmp0; msg.size = (tmp0 = list.get(3)) == null ? nonnullCheckFail("size") : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        { final Object tmp0; msg.owner = (tmp0 = list.get(4)) == null ? nonnullCheckFail("owner") : Owner.fromList((ArrayList<Object>) tmp0); }
                        { final Object tmp0; msg.storageClass = (tmp0 = list.get(5)) == null ? nonnullCheckFail("storageClass") : (String) tmp0; }
                        return msg;
                    }
                    case (byte) 132: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        // owner again arrives as an untagged list for Owner.fromList. The buckets
                        // list, by contrast, holds BucketInfo objects already decoded through tag
                        // 128 of this same table.
                        final var msg = new BucketListing();
                        { final Object tmp0; msg.owner = (tmp0 = list.get(0)) == null ? nonnullCheckFail("owner") : Owner.fromList((ArrayList<Object>) tmp0); }
                        { final Object tmp0; msg.buckets = (tmp0 = list.get(1)) == null ? nonnullCheckFail("buckets") : (java.util.List<BucketInfo>) tmp0; }
                        return msg;
                    }
                    case (byte) 133: {
                        // An Owner sent on its own, rather than inside another record, carries tag
                        // 133 and is rebuilt from its field list.
                        return Owner.fromList((ArrayList<Object>) readValue(buffer));
                    }
                    case (byte) 134: {
                        // Identity is mapped in three tables under different bytes: 134 here, 128
                        // in type 2 and 135 in the default table.
                        return Identity.fromList((ArrayList<Object>) readValue(buffer));
                    }
                }
                break;
            }
            case 2: {
                switch (typeId) {
                    case (byte) 128: {
                        return Identity.fromList((ArrayList<Object>) readValue(buffer));
                    }
                }
                break;
            }
            // Serves type 3 and every type number other than 0, 1 and 2.
            default: {
                switch (typeId) {
                    case (byte) 128: {
                        return ErrorPayload.fromList((ArrayList<Object>) readValue(buffer));
                    }
                    case (byte) 129: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new NamePair();
                        // Both slots are optional strings. A missing value stays null.
                        msg.key = (String) list.get(0);
                        msg.value = (String) list.get(1);
                        return msg;
                    }
                    case (byte) 130: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new ErrorResponse();
                        { final Object tmp0; msg.errorCode = (tmp0 = list.get(0)) == null ? nonnullCheckFail("errorCode") : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        msg.message = (String) list.get(1);
                        msg.requestId = (String) list.get(2);
                        return msg;
                    }
                    case (byte) 131: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new ErrorDetail();
                        msg.code = (String) list.get(0);
                        msg.message = (String) list.get(1);
                        { final Object tmp0; msg.details = (tmp0 = list.get(2)) == null ? null : ErrorPayload.fromList((ArrayList<Object>) tmp0); }
                        return msg;
                    }
                    case (byte) 132: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new HttpResponse();
                        { final Object tmp0; msg.statusCode = (tmp0 = list.get(0)) == null ? nonnullCheckFail("statusCode") : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        msg.reason = (String) list.get(1);
                        msg.version = (String) list.get(2);
                        msg.contentType = (String) list.get(3);
                        msg.charset = (String) list.get(4);
                        msg.body = (String) list.get(5);
                        msg.location = (String) list.get(6);
                        return msg;
                    }
                    case (byte) 133: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        // Slots 1 and 2 must hold Integer indices into the array returned by
                        // IntEnums.values(5). An index outside that array raises
                        // ArrayIndexOutOfBoundsException. Slots 0 and 3 to 5 are required, and
                        // attributes and stackTrace are optional.
                        final var msg = new LogEvent();
                        { final Object tmp0; msg.timestamp = (tmp0 = list.get(0)) == null ? nonnullCheckFail("timestamp") : (tmp0 instanceof Integer ? ((Integer) tmp0).longValue() : (Long) tmp0); }
                        { final Object tmp0; msg.level = (tmp0 = list.get(1)) == null ? nonnullCheckFail("level") : IntEnums.values(5)[(Integer) tmp0]; }
                        { final Object tmp0; msg.category = (tmp0 = list.get(2)) == null ? nonnullCheckFail("category") : IntEnums.values(5)[(Integer) tmp0]; }
                        { final Object tmp0; msg.tag = (tmp0 = list.get(3)) == null ? nonnullCheckFail("tag") : (String) tmp0; }
                        { final Object tmp0; msg.message = (tmp0 = list.get(4)) == null ? nonnullCheckFail("message") : (String) tmp0; }
                        { final Object tmp0; msg.threadName = (tmp0 = list.get(5)) == null ? nonnullCheckFail("threadName") : (String) tmp0; }
                        msg.attributes = (Map<String, String>) list.get(6);
                        msg.stackTrace = (String) list.get(7);
                        return msg;
                    }
                    case (byte) 134: {
                        final var list = (ArrayList<Object>) readValue(buffer);
                        final var msg = new Operation();
                        { final Object tmp0; msg.action = (tmp0 = list.get(0)) == null ? nonnullCheckFail("action") : (String) tmp0; }
                        { final Object tmp0; msg.region = (tmp0 = list.get(1)) == null ? nonnullCheckFail("region") : (String) tmp0; }
                        msg.resourceId = (String) list.get(2);
                        msg.status = (String) list.get(3);
                        return msg;
                    }
                    case (byte) 135: {
                        return Identity.fromList((ArrayList<Object>) readValue(buffer));
                    }
                }
                break;
            }
        }
        // Reached for every byte the selected table does not claim. The superclass decodes the
        // standard types or throws for bytes it does not know.
        return super.readValueOfType(typeId, buffer);
    }

    @Override
    public final void writeValue(final ByteArrayOutputStream baos, final Object value) {
        // Mirror of readValueOfType. The codec's type number picks the table, then instanceof
        // checks choose the byte. Each list is built in exactly the slot order the reader expects.
        switch (type) {
            case 0: {
                if (value instanceof ExtendedRecord) {
                    // The type byte goes out first. It is followed by the field list, which the
                    // reader consumes with readValue.
                    baos.write((byte) 128);
                    final var msg = (ExtendedRecord) value;
                    // The capacity equals the number of slots added below. The reader indexes the
                    // list by these positions, so adding, removing or reordering an add here must
                    // be matched in readValueOfType.
                    final var list = new ArrayList<>(15);
                    list.add(msg.name);
                    list.add(msg.id);
                    list.add(msg.revision);
                    list.add(msg.enabled);
                    list.add(msg.label);
                    list.add(msg.description);
                    list.add(msg.limit);
                    list.add(msg.active);
                    list.add(msg.visible);
                    list.add(msg.code);
                    list.add(msg.locked);
                    list.add(msg.archived);
                    list.add(msg.hidden);
                    list.add(msg.attributes);
                    list.add(msg.tags);
                    // The list is passed back into this same writeValue. No table branch matches
                    // an ArrayList, so it reaches super.writeValue, which writes each element
                    // through writeValue again. That way nested records such as BucketInfo items
                    // get their own tags.
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof FlagsRecord) {
                    baos.write((byte) 129);
                    final var msg = (FlagsRecord) value;
                    final var list = new ArrayList<>(4);
                    list.add(msg.flagOne);
                    list.add(msg.flagTwo);
                    list.add(msg.count);
                    list.add(msg.total);
                    writeValue(baos, list);
                    return;
                }
                // A value that matches no record class of this table goes to the superclass call
                // at the end.
                break;
            }
            case 1: {
                if (value instanceof BucketInfo) {
                    baos.write((byte) 128);
                    final var msg = (BucketInfo) value;
                    final var list = new ArrayList<>(4);
                    list.add(msg.name);
                    list.add(msg.creationDate);
                    list.add(msg.location);
                    list.add(msg.storageClass);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof ObjectListing) {
                    baos.write((byte) 129);
                    final var msg = (ObjectListing) value;
                    final var list = new ArrayList<>(10);
                    list.add(msg.name);
                    list.add(msg.prefix);
                    list.add(msg.delimiter);
                    list.add(msg.marker);
                    list.add(msg.maxKeys);
                    list.add(msg.isTruncated);
                    list.add(msg.nextMarker);
                    list.add(msg.contentsList);
                    list.add(msg.commonPrefixesList);
                    list.add(msg.encodingType);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof CommonPrefix) {
                    baos.write((byte) 130);
                    final var msg = (CommonPrefix) value;
                    final var list = new ArrayList<>(1);
                    list.add(msg.prefix);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof S3ObjectSummary) {
                    baos.write((byte) 131);
                    final var msg = (S3ObjectSummary) value;
                    final var list = new ArrayList<>(6);
                    list.add(msg.key);
                    list.add(msg.lastModified);
                    list.add(msg.eTag);
                    list.add(msg.size);
                    // owner is flattened with toList and written without its own type byte. This
                    // is why the reader uses Owner.fromList on that slot instead of expecting an
                    // Owner object from readValue.
                    list.add(msg.owner == null ? null : msg.owner.toList());
                    list.add(msg.storageClass);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof BucketListing) {
                    baos.write((byte) 132);
                    final var msg = (BucketListing) value;
                    final var list = new ArrayList<>(2);
                    list.add(msg.owner == null ? null : msg.owner.toList());
                    // Each BucketInfo in the list is later written by the recursive writeValue
                    // with tag 128.
                    list.add(msg.buckets);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof Owner) {
                    baos.write((byte) 133);
                    // A standalone Owner is tagged 133, unlike the untagged owner slot inside the
                    // S3ObjectSummary and BucketListing records.
                    writeValue(baos, ((Owner) value).toList());
                    return;
                }
                if (value instanceof Identity) {
                    baos.write((byte) 134);
                    writeValue(baos, ((Identity) value).toList());
                    return;
                }
                break;
            }
            case 2: {
                if (value instanceof Identity) {
                    baos.write((byte) 128);
                    // In the type 2 table, Identity is the only record, and it uses byte 128.
                    writeValue(baos, ((Identity) value).toList());
                    return;
                }
                break;
            }
            default: {
                if (value instanceof ErrorPayload) {
                    baos.write((byte) 128);
                    // Written as ErrorPayload.toList under tag 128. The reader rebuilds it with
                    // ErrorPayload.fromList.
                    writeValue(baos, ((ErrorPayload) value).toList());
                    return;
                }
                if (value instanceof NamePair) {
                    baos.write((byte) 129);
                    final var msg = (NamePair) value;
                    final var list = new ArrayList<>(2);
                    list.add(msg.key);
                    list.add(msg.value);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof ErrorResponse) {
                    baos.write((byte) 130);
                    final var msg = (ErrorResponse) value;
                    final var list = new ArrayList<>(3);
                    list.add(msg.errorCode);
                    list.add(msg.message);
                    list.add(msg.requestId);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof ErrorDetail) {
                    baos.write((byte) 131);
                    final var msg = (ErrorDetail) value;
                    final var list = new ArrayList<>(3);
                    list.add(msg.code);
                    list.add(msg.message);
                    // A null details is written as a null slot. Otherwise it is flattened to an
                    // untagged list.
                    list.add(msg.details == null ? null : msg.details.toList());
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof HttpResponse) {
                    baos.write((byte) 132);
                    final var msg = (HttpResponse) value;
                    final var list = new ArrayList<>(7);
                    list.add(msg.statusCode);
                    list.add(msg.reason);
                    list.add(msg.version);
                    list.add(msg.contentType);
                    list.add(msg.charset);
                    list.add(msg.body);
                    list.add(msg.location);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof LogEvent) {
                    baos.write((byte) 133);
                    final var msg = (LogEvent) value;
                    final var list = new ArrayList<>(8);
                    list.add(msg.timestamp);
                    // A level or category of 0 is written as a null slot. Any other value is
                    // written as the result of IntEnums.ordinal.
                    list.add(msg.level == 0 ? null : IntEnums.ordinal(msg.level));
                    list.add(msg.category == 0 ? null : IntEnums.ordinal(msg.category));
                    list.add(msg.tag);
                    list.add(msg.message);
                    list.add(msg.threadName);
                    list.add(msg.attributes);
                    list.add(msg.stackTrace);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof Operation) {
                    baos.write((byte) 134);
                    final var msg = (Operation) value;
                    final var list = new ArrayList<>(4);
                    list.add(msg.action);
                    list.add(msg.region);
                    list.add(msg.resourceId);
                    list.add(msg.status);
                    writeValue(baos, list);
                    return;
                }
                if (value instanceof Identity) {
                    baos.write((byte) 135);
                    // Byte 135 is this table's code for Identity. It matches case 135 in the
                    // default branch of readValueOfType.
                    writeValue(baos, ((Identity) value).toList());
                    return;
                }
                break;
            }
        }
        // Standard values such as strings, numbers, maps, lists and null, and any record the
        // selected table does not cover, are written by StandardMessageCodec.
        super.writeValue(baos, value);
    }

}
