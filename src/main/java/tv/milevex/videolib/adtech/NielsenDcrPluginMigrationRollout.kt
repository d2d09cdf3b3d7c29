/*
 * Serializable rollout setting; the flag defaults to null, so unset differs from false.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

@Serializable
data class NielsenDcrPluginMigrationRollout(
    val enableModule: Boolean? = null,
)
