/*
 * Serializable pause-ad settings where every missing field takes its default; the nested overlay
 * settings stay null unless supplied.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

@Serializable
data class PauseAds(
    val enabled: Boolean = false,
    val debounceDelay: Long = 500,
    val delay: Long = 3000,
    val mode: String = "static",
    val shoppableOverlay: PauseAds.ShoppableOverlay? = null,
) {
    @Serializable
    data class ShoppableOverlay(
        val enabled: Boolean = false,
    )
}
