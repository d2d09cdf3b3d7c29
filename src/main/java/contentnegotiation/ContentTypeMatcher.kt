/*
 * Accepts any media type that matches the expected one, which serves as the pattern, so wildcards
 * in expected count.
 */
package contentnegotiation

import io.ktor.http.ContentType as MediaType
import io.ktor.http.ContentTypeMatcher as MediaTypeMatcher

class ContentTypeMatcher(@JvmField val expected: MediaType) : MediaTypeMatcher {
    override fun contains(contentType: MediaType): Boolean {
        return contentType.match(expected)
    }
}
