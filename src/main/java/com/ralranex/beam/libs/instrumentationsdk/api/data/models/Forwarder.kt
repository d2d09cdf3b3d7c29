/*
 * Pairs matcher strings with a ForwarderStatus. It is kotlinx-serializable, and both properties
 * are mutable vars.
 */
package com.ralranex.beam.libs.instrumentationsdk.api.data.models

import com.ralranex.beam.libs.instrumentationsdk.api.data.models.enums.ForwarderStatus
import kotlinx.serialization.Serializable

@Serializable
data class Forwarder(
    var matchers: List<String>,
    var status: ForwarderStatus,
)
