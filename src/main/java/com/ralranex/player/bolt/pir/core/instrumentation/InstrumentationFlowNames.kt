/*
 * Groups constant string labels that name instrumentation flows: serialize, deserialize, request
 * and resolution.
 */
package com.ralranex.player.bolt.pir.core.instrumentation

object InstrumentationFlowNames {
    const val SERIALIZE = "serialize"
    const val DESERIALIZE = "deserialize"
    const val PLAYBACK_INFO_NETWORK_REQUEST = "http.request"
    const val PLAYBACK_INFO_RESOLUTION = "pir"
}
