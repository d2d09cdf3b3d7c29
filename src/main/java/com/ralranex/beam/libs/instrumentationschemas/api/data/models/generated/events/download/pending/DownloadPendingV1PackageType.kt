/*
 * A serializable set of three package types, each holding its name as value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, which equals value here.
 */
@Serializable
public enum class DownloadPendingV1PackageType(
    public val `value`: String,
) {
    HLS("HLS"),
    DASH("DASH"),
    HSS("HSS"),
}
