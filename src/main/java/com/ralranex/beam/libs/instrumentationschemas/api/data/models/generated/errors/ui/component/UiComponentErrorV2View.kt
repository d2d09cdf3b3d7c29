/*
 * Serializable view descriptor whose name is required and has no default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
class UiComponentErrorV2View(
    val name: String
) {

}
