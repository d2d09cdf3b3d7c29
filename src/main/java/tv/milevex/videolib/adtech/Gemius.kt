/*
 * Serializable settings holding an enabled flag, an optional hit collector URL and optional
 * platform-to-application id mappings.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes, with enabled falling back
 * to false.
 */
@Serializable
data class Gemius(
    val enabled: Boolean = false,
    val applicationIdMappings: List<ApplicationIdMapping>? = null,
    val hitCollectorUrl: String? = null
) {
    @Serializable
    data class ApplicationIdMapping(
        val platformId: String? = null,
        val applicationId: String? = null,
    )
}
