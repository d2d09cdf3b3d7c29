/*
 * Holds one optional component string for serialization; it is null unless given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization builds the serializer from the constructor property.
 */
@Serializable
class AdBeaconErrorV2Omd(
    val component: String? = null
)
