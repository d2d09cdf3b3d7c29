package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omd or non diagnostic object
 *
 */
@Serializable
public class PlatformConfigurationErrorV1Omd(
  /**
   * Optional component information
   *
   */
  @SerialName("component")
  public val component: String? = null,
)
