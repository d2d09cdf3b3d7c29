/*
 * Serializable holder for one optional component string, which decodes to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
class UiComponentErrorV1Omd (
  val component: String? = null,
)
