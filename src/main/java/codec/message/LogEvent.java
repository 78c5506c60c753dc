package codec.message;

import java.util.Map;

/** level and category are int-coded enums (util.IntEnums); 0 is unset. */
public final class LogEvent {
    public Long timestamp;
    /**
     * This field is an unboxed int. IntEnums.ordinal(level) gives the index: level 1 gives 0, and
     * the unset value 0 gives -1.
     */
    public int level;
    public int category;
    public String tag;
    public String message;
    public String threadName;
    public Map<String, String> attributes;
    public String stackTrace;
}
