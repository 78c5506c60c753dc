/*
 * Plain mutable listing record holding S3ObjectSummary and CommonPrefix lists beside nullable
 * string, Long and Boolean fields.
 */
package codec.message;

import java.util.List;

public final class ObjectListing {
    public String name;
    public String prefix;
    public String delimiter;
    public String marker;
    public Long maxKeys;
    public Boolean isTruncated;
    public String nextMarker;
    public List<S3ObjectSummary> contentsList;
    public List<CommonPrefix> commonPrefixesList;
    public String encodingType;
}
