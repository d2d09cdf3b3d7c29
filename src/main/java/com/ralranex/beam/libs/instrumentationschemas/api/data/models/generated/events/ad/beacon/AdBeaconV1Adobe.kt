package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Adobe
 *
 * Data that would be applied to a request to the adServer
 *
 */
@Serializable
public class AdBeaconV1Adobe(
  @SerialName("advertiserId")
  public val advertiserId: String? = null,
  @SerialName("campaignId")
  public val campaignId: String? = null,
  @SerialName("creativeName")
  public val creativeName: String? = null,
  @SerialName("lineItemId")
  public val lineItemId: String? = null,
  @SerialName("placementId")
  public val placementId: String? = null,
)
