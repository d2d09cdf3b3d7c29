/*
 * Lifecycle states a download can report in the state-changed event, from STARTED through DELETED;
 * each constant serializes as its SerialName, which equals its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStateChangedV1State(val value: String) {

    @SerialName("STARTED")
    STARTED("STARTED"),

    @SerialName("COMPLETED")
    COMPLETED("COMPLETED"),

    @SerialName("PAUSED")
    PAUSED("PAUSED"),

    @SerialName("RESUMED")
    RESUMED("RESUMED"),

    @SerialName("CANCELLED")
    CANCELLED("CANCELLED"),

    @SerialName("DELETED")
    DELETED("DELETED")
}
