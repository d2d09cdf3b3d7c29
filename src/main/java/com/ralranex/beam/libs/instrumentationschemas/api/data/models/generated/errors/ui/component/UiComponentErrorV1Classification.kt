/*
 * Lists the lifecycle stages a UI component error can be classified under; each constant
 * serializes as its own uppercase name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UiComponentErrorV1Classification(val value: String) {
    @SerialName("INITIALIZATION")
    INITIALIZATION("INITIALIZATION"),
    @SerialName("PAINT")
    PAINT("PAINT"),
    @SerialName("UPDATE")
    UPDATE("UPDATE"),
    @SerialName("INACTIVE")
    INACTIVE("INACTIVE"),
    @SerialName("RESUME")
    RESUME("RESUME"),
    @SerialName("TEARDOWN")
    TEARDOWN("TEARDOWN")
}
