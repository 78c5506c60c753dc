/*
 * Plain mutable record pairing an Owner with a list of BucketInfo entries.
 */
package codec.message;

import java.util.List;

public final class BucketListing {
    public Owner owner;
    public List<BucketInfo> buckets;
}
