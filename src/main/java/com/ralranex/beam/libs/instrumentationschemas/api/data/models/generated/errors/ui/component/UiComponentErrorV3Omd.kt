/*
 * Serializable record holding one optional component string, left null when no value is given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
public class UiComponentErrorV3Omd(
  val component: String? = null,
)
