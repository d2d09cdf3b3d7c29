/*
 * Lists the three classification values, each holding a string equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

@Serializable
public enum class UiLaunchErrorV2Classification(
  public val `value`: String,
) {
  DEPENDENCY_FAILURE("DEPENDENCY_FAILURE"),
  DEVICE_RESOURCE_LIMIT("DEVICE_RESOURCE_LIMIT"),
  UNKNOWN("UNKNOWN"),
}
