package contentnegotiation

import http.MediaType
import http.MediaTypeMatcher

class ContentTypeMatcher(@JvmField val expected: MediaType) : MediaTypeMatcher {
    override fun matches(contentType: MediaType): Boolean {
        // The response type is the receiver and the registered type is the argument.
        return contentType.match(expected)
    }
}
