/*
 * Lists the download actions a V2 state-change event can record, each carrying its own name as its
 * string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStateChangedV2Action(val value: String) {
    STARTED("STARTED"),
    COMPLETED("COMPLETED"),
    PAUSED("PAUSED"),
    RESUMED("RESUMED"),
    CANCELLED("CANCELLED"),
    FAILED("FAILED"),
    DELETED("DELETED")

}
