package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

/**
 * Optional annotation for the page ID & URI
 */
@Serializable
public class UiComponentErrorV3Page(
  val id: String? = null,
  val uri: String? = null,
)
