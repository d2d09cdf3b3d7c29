/*
 * Names a download state-changed event may report; serialization writes each constant as its
 * SerialName, and value keeps the same text as a plain string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStateChangedV1Name(val value: String) {

    @SerialName("AKAMAI")
    AKAMAI("AKAMAI"),

    @SerialName("FASTLY")
    FASTLY("FASTLY"),

    @SerialName("GOOGLE")
    GOOGLE("GOOGLE"),

    @SerialName("AMAZON")
    AMAZON("AMAZON")
}
