/*
 * Serializable rollout settings with one optional flag that is null when absent.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

@Serializable
data class SSAIBeaconPluginMigrationRollout(
    val enableModule: Boolean? = null,
)
