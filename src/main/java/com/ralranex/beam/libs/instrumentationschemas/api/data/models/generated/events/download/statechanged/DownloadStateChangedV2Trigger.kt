/*
 * Lists what started a download state change: the app, the device or the user.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadStateChangedV2Trigger(public val `value`: String) {
  /**
   * The SerialName and value both equal the constant name.
   */
  @SerialName("APP")
  APP("APP"),
  @SerialName("DEVICE")
  DEVICE("DEVICE"),
  @SerialName("USER")
  USER("USER"),
}
