package com.veltavo.player.common.utils

import android.net.Uri
import com.veltavo.player.utils.log.PLogger
import java.net.URI
import java.net.URISyntaxException

object UrlUtils {

    private const val TAG = "UrlUtils"

    /**
     * Swaps the host/domain of a given url.
     * i.e. changing "test.com" to "test.org" for "testapp://test.com/symbol/test-id"
     * will return "testapp://test.org/symbol/test-id"
     */
    @Throws(URISyntaxException::class)
    fun swapHostDomain(
        url: String,
        originalDomain: String,
        newDomain: String
    ): String? {
        val urlObj: URI = try {
            URI(url)
        } catch (e: URISyntaxException) {
            PLogger.e(TAG, e, "Failed to parse URL: $url")
            // A parse failure returns null instead of throwing.
            return null
        }

        val host = urlObj.host
        return if (host != null) {
            // The host comparison is exact and case-sensitive. A mismatch gives null, not the
            // unchanged url.
            if (host != originalDomain) {
                null
            } else {
                // This constructor re-parses its parts and can throw URISyntaxException, e.g. for
                // an invalid newDomain. That is why the method is marked @Throws.
                URI(
                    urlObj.scheme,
                    urlObj.userInfo,
                    newDomain,
                    urlObj.port,
                    urlObj.path,
                    urlObj.query,
                    urlObj.fragment
                ).toString()
            }
        } else {
            null
        }
    }

    /**
     * Swaps the host/domain of a given url.
     * i.e. changing "test.com" to "test.org" for "testapp://test.com/symbol/test-id"
     * will return "testapp://test.org/symbol/test-id"
     */
    fun swapHostDomain(
        uri: Uri,
        newDomain: String
    ): Uri? {

        // A Uri without a host, such as a relative path, gives null.
        return if (uri.host == null) {
            null
        } else {
            // authority replaces the host together with any user info and port, unlike the String
            // overload, which keeps both. Unlike that overload, there is no check against an
            // original domain here.
            uri.buildUpon().authority(newDomain).build()
        }
    }
}
