/*
 * Sealed exception family whose single subtype carries the codename that matched no realm and
 * builds its message from that codename.
 */
package com.ralranex.beam.libs.instrumentationsdk.api.shared

sealed class InstrumentationExceptions: Exception() {

    data class ClientCodenameNotRecognized(val clientCodename: String, override val message: String =
        "Client codename [\"$clientCodename\"] does not match any Blackbox Realms registered.",
    ): InstrumentationExceptions()
}
