/*
 * Lists the classifications a launch error can carry, each holding a value string equal to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

@Serializable
public enum class UiLaunchErrorV1Classification(
	public val `value`: String,
) {
	DEPENDENCY_FAILURE("DEPENDENCY_FAILURE"),
	DEVICE_RESOURCE_LIMIT("DEVICE_RESOURCE_LIMIT"),
	UNKNOWN("UNKNOWN"),
}
