/*
 * Holds one serializable on/off flag; when decoding, a missing enableModule key yields false.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

@Serializable
data class ComscorePluginMigration(
    val enableModule: Boolean = false
)
