/*
 * Names the two delete methods, each paired with its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadStateChangedV1DeleteMethod(
  public val value: kotlin.String,
) {
  /**
   * Each constant's value string equals its own name.
   */
  APP("APP"),
  DEVICE("DEVICE");
}
