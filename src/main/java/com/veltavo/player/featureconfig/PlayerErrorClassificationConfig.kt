/*
 * Holds JSON-decoded settings for classifying player errors.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key leaves classification enabled and the disabled list null, not empty.
 */
@Serializable
data class PlayerErrorClassificationConfig(
    @SerialName("classification_enabled")
    val classificationEnabled: Boolean = true,
    @SerialName("disabled_classifications")
    val disabledClassifications: List<Int>?=null
)
