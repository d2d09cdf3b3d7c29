/*
 * Serializable error scopes, each with a value string identical to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

 @Serializable
 enum class AdPlaybackErrorV2Scope(val value: String) {
    BACKGROUND("BACKGROUND"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
 }
