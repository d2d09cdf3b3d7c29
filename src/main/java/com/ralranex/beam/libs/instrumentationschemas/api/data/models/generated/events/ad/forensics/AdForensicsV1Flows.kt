/*
 * Serializable record of one flow: message, name, subdomain, start time, stream position, and an
 * optional end time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics

import kotlinx.serialization.Serializable

/**
 * Because endedAt has a default of null, it can be left out both when constructing a flow and when
 * decoding one.
 */
@Serializable
public class AdForensicsV1Flows (
  public val message: String,
  public val name: AdForensicsV1Name,
  public val startedAt: Long,
  public val streamPosition: Double,
  public val subdomain: AdForensicsV1Subdomain,
  public val endedAt: Long? = null,
)
