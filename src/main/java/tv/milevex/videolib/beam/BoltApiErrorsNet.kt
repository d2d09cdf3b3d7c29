/*
 * Serializable wrapper around a required list of BoltApiErrorNet entries.
 */
package tv.milevex.videolib.beam

import kotlinx.serialization.Serializable

@Serializable
data class BoltApiErrorsNet(
    val errors: List<BoltApiErrorNet>,
)
