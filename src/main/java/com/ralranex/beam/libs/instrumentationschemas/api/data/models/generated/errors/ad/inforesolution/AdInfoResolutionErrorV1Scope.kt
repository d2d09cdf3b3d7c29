package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import kotlinx.serialization.Serializable

/** The scope that the ad resolution happens in **/
@Serializable
public enum class AdInfoResolutionErrorV1Scope(public val `value`: String) {
  /**
   * Encoding uses the constant name rather than value; both read BACKGROUND here.
   */
  BACKGROUND("BACKGROUND"),
}
