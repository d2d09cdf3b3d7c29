/*
 * Lists the classifications a UI component error's metadata can carry, each encoded as a plain
 * string in JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The error classification.
 */
@Serializable
public enum class UiComponentErrorV2Classification(
    public val value: String
) {
    /**
     * Each SerialName equals its value, so the JSON text and value stay identical; changing only
     * one makes them differ.
     */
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
    TEARDOWN("TEARDOWN"),

}
