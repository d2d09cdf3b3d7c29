/*
 * Lets callers ask whether a request builder carries a given RequestPolicy, found in its
 * attributes under the mapper's policy key.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.network.request.RequestPolicy
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.Attributes

private fun Attributes.attributesContainsPolicy(policy: RequestPolicy): Boolean {
    val attrs = this.getOrNull(BeamNetworkRequestToKtorMapper.REQUEST_POLICIES_ATTRIBUTE_KEY)
    // A missing attribute gives null, which counts as not contained.
    return attrs?.contains(policy) == true
}

fun HttpRequestBuilder.containsPolicy(policy: RequestPolicy): Boolean = attributes.attributesContainsPolicy(policy)
