/*
 * Describes one ad creative. adId and id must be present, while the nested adobe and fourAid
 * objects and the remaining fields default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
class AdInitiatedV1Creative(
    val adId: String,
    val id: String,
    val adobe: AdInitiatedV1Adobe? = null,
    val apiFramework: String? = null,
    val fourAid: AdInitiatedV1FourAid? = null,
    val sequence: Int? = null,
    val universalAdId: String? = null,
)
