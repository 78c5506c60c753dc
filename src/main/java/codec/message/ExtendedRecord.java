package codec.message;

import java.util.List;
import java.util.Map;

/**
 * Plain mutable record of boxed fields, a string map and a string list; being boxed, each field
 * can be null and starts null.
 */
public final class ExtendedRecord {
    public String name;
    public Long id;
    public Long revision;
    public Boolean enabled;
    public String label;
    public String description;
    public Long limit;
    public Boolean active;
    public Boolean visible;
    public String code;
    public Boolean locked;
    public Boolean archived;
    public Boolean hidden;
    public Map<String, String> attributes;
    public List<String> tags;
}
