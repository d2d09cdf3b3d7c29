/*
 * Serializable screen size whose height and width are both required, with no defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class ScreenV6(
    val height: Int,
    val width: Int
)
