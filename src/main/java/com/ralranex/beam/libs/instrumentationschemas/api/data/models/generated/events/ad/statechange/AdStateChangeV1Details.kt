/*
 * Serializable holder for the one required action of an ad state change.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

@Serializable
public class AdStateChangeV1Details(public val action: AdStateChangeV1Action)
