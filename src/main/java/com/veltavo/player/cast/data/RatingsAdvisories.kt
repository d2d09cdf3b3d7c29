/*
 * Serializable pairing of a required Ratings, which must be present when decoding, with advisories
 * that default to null.
 */
package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

@Serializable
data class RatingsAdvisories(val ratings: Ratings, val advisories: ArrayList<Advisories>? = null)
