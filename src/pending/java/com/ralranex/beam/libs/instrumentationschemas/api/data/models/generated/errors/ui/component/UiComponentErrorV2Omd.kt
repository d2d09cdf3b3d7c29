package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import b00.Serializable

/**
 * All fields are optional, so a UiComponentErrorV2Omd() with no arguments is valid.
 */
@Serializable
class UiComponentErrorV2Omd(
    val component: String? = null
) {

}
