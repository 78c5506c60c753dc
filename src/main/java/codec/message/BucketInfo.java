/*
 * Plain mutable bucket record whose fields are all nullable strings.
 */
package codec.message;

public final class BucketInfo {
    public String name;
    public String creationDate;
    public String location;
    public String storageClass;
}
