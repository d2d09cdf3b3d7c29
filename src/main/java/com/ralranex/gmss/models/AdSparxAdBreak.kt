/*
 * Serializable ad break model; duration and timeOffset have no defaults, so decoding fails when
 * either is absent.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

/**
 * Ad break with its linear ads
 */
@Serializable
data class AdSparxAdBreak(
  val id: String? = null,
  val breakId: String? = null,
  val duration: Double,
  val timeOffset: Double,
  val position: String = "",
  val events: Events = Events(),
  val ads: List<AdSparxLinearAd> = listOf(),
) {
  /**
   * Missing event lists decode as null, not empty.
   */
  @Serializable
  data class Events(
    val impressions: List<String>? = null,
    val complete: List<String>? = null
  )
}
