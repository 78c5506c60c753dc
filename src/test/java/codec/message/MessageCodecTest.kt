/*
 * Round-trips records through four codec sets and checks two refusals: decoding a record whose
 * required field is null, and encoding a type that belongs to another set. roundTrip judges a
 * decode by class and by re-encoded bytes, so the check does not depend on the records' equals.
 */
package codec.message

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MessageCodecTest {
    /** Decodes what codec encodes; the decoded value encodes to the same bytes only when every field came back in its place. */
    private fun <T : Any> roundTrip(codec: MessageCodec, value: T): T {
        val decoded = codec.decodeMessage(codec.encodeMessage(value))
        assertEquals(value.javaClass, decoded.javaClass)
        assertEquals(codec.encodeMessage(value), codec.encodeMessage(decoded))
        @Suppress("UNCHECKED_CAST")
        return decoded as T
    }

    @Test
    fun eachSetRoundTripsItsTypes() {
        // Fields get mostly distinct values, so a field read back into another's place changes the
        // bytes.
        roundTrip(MessageCodec.CORE_CODEC, ExtendedRecord().apply {
            name = "name"; id = 1L; revision = 2L; enabled = true; label = "label"; description = "description"
            limit = 3L; active = false; visible = true; code = "code"; locked = false; archived = true
            hidden = false; attributes = mapOf("k" to "v"); tags = listOf("a", "b")
        })

        val owner = Owner().apply { id = "owner-id"; displayName = "owner" }
        // Nested records in lists (a summary with its Owner, a common prefix) must come back as
        // their own types; the assertions after the round trip read fields through them.
        val listing = roundTrip(MessageCodec.LISTING_CODEC, ObjectListing().apply {
            name = "bucket"; prefix = "p/"; delimiter = "/"; marker = "m"; maxKeys = 100L; isTruncated = true
            nextMarker = "n"; encodingType = "url"
            contentsList = listOf(S3ObjectSummary().apply {
                key = "p/a"; lastModified = "today"; eTag = "etag"; size = 42L; this.owner = owner; storageClass = "STANDARD"
            })
            commonPrefixesList = listOf(CommonPrefix().apply { prefix = "p/b/" })
        })
        assertEquals("owner", listing.contentsList[0].owner.displayName)
        assertEquals("p/b/", listing.commonPrefixesList[0].prefix)

        roundTrip(MessageCodec.OWNER_CODEC, Identity().apply {
            secretId = "id"; secretKey = "key"; token = "token"; startTime = 10L; expiredTime = 20L
        })

        // level and category are set as Int values and checked after decoding, beside the Long
        // timestamp 5L.
        val event = roundTrip(MessageCodec.LOG_CODEC, LogEvent().apply {
            timestamp = 5L; level = 3; category = 5; tag = "tag"; message = "message"; threadName = "main"
            attributes = mapOf("k" to "v"); stackTrace = "trace"
        })
        assertEquals(3, event.level)
        assertEquals(5, event.category)
        val detail = roundTrip(MessageCodec.LOG_CODEC, ErrorDetail().apply {
            code = "code"; message = "message"; details = ErrorPayload().apply { requestId = "request"; statusCode = 404L }
        })
        assertEquals(404L, detail.details.statusCode)
    }

    @Test
    fun refusesMissingRequiredFieldsAndTypesOfOtherSets() {
        // A BucketInfo with no fields set still encodes; the null name is refused only when
        // decoding.
        val bytes = MessageCodec.LISTING_CODEC.encodeMessage(BucketInfo())
        val error = assertThrows(IllegalStateException::class.java) { MessageCodec.LISTING_CODEC.decodeMessage(bytes) }
        assertEquals("Nonnull field \"name\" is null.", error.message)

        // LOG_CODEC does not take BucketInfo, which LISTING_CODEC encodes.
        assertThrows(IllegalArgumentException::class.java) { MessageCodec.LOG_CODEC.encodeMessage(BucketInfo()) }
    }
}
