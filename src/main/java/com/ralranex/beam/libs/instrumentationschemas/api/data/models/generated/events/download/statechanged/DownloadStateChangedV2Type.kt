/*
 * Lists four content protection schemes: PlayReady, ClearKey, FairPlay and Widevine.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadStateChangedV2Type(public val `value`: String) {
  /**
   * The serialized name equals the value string, so PLAYREADY encodes to "PLAYREADY".
   */
  @SerialName("PLAYREADY")
  PLAYREADY("PLAYREADY"),
  @SerialName("CLEARKEY")
  CLEARKEY("CLEARKEY"),
  @SerialName("FAIRPLAY")
  FAIRPLAY("FAIRPLAY"),
  @SerialName("WIDEVINE")
  WIDEVINE("WIDEVINE"),
}
