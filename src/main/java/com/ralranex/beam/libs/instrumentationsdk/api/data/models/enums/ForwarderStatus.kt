package com.ralranex.beam.libs.instrumentationsdk.api.data.models.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the different modes available in the SDK for routing
 * instrumentation events between LESDK and ISDK.
 *
 * The mode determines whether the SDK forwards events to LESDK,
 * to ISDK, to both simultaneously, or disables forwarding entirely.
 */
@Serializable
enum class ForwarderStatus {
    /**
     * Routes events exclusively to LESDK.
     */
    @SerialName("lesdk_only")
    LESDK_ONLY,

    /**
     * Routes events exclusively to ISDK.
     */
    @SerialName("isdk_only")
    ISDK_ONLY,

    /**
     * Sends events to both LESDK and ISDK.
     */
    @SerialName("dual_emit")
    DUAL_EMIT,

    /**
     * Disables all forwarding behavior.
     */
    @SerialName("off")
    OFF;
}
