package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

/**
 * Metadata of the view where this error takes place
 */
@Serializable
public class UiComponentErrorV3View(
  val name: String,
)
