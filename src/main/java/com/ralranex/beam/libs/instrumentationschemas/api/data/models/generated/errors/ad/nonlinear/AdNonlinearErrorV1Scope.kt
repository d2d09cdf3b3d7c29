package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

/*
 * Indicates the level at which the error occurred. Valid values are:
 * - BACKGROUND
 */
@Serializable
public enum class AdNonlinearErrorV1Scope(public val `value`: String) {
    /**
     * Serialized by its constant name, which matches this value string.
     */
    BACKGROUND("BACKGROUND"),
}
