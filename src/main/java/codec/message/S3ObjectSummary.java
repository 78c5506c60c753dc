/*
 * Plain mutable object record; its owner is an Owner and its size a nullable Long.
 */
package codec.message;

public final class S3ObjectSummary {
    public String key;
    public String lastModified;
    public String eTag;
    public Long size;
    public Owner owner;
    public String storageClass;
}
