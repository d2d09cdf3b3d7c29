/*
 * Serializable page reference whose id and uri are both optional and default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
class UiComponentErrorV2Page(
    val id: String? = null,
    val uri: String? = null
) {

}
