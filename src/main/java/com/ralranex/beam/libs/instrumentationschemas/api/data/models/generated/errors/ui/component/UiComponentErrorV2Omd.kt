/*
 * Serializable holder for an optional component string, defaulting to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
class UiComponentErrorV2Omd(
    val component: String? = null
) {

}
