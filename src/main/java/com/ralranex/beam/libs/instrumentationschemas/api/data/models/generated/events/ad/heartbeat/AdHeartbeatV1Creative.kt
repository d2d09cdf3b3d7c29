/*
 * Serializable description of the ad creative carried in a heartbeat payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

/**
 * Only adId and id are required; the rest default to null.
 */
@Serializable
class AdHeartbeatV1Creative(
    val adId: String,
    val id: String,
    val adobe: AdHeartbeatV1Adobe? = null,
    val apiFramework: String? = null,
    val fourAid: AdHeartbeatV1FourAid? = null,
    val sequence: Int? = null,
    val universalAdId: String? = null,
)
