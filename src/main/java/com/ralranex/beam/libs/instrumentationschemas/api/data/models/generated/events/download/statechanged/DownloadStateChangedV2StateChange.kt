/*
 * Pairs a required action with a trigger that may be left out and then defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

@Serializable
public class DownloadStateChangedV2StateChange(
  public val action: DownloadStateChangedV2Action,
  public val trigger: DownloadStateChangedV2Trigger? = null,
)
