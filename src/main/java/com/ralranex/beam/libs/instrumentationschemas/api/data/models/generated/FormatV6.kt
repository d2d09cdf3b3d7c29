/*
 * Lists three formats that serialize by their @SerialName text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FormatV6(val value: String) {

    @SerialName("PROGUARD")
    PROGUARD("PROGUARD"),

    @SerialName("PLCRASH")
    PLCRASH("PLCRASH"),

    @SerialName("MINIDUMP")
    MINIDUMP("MINIDUMP")
}
