/*
 * Serializable ad instrumentation settings: an enabled flag, a progress interval of 3.0 seconds by
 * default, and optional nested forensics and per-event beacon pattern strings, held as plain data.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

/**
 * Only enabled has no default, so kotlinx.serialization requires it in input, while every other
 * property takes its default when absent.
 */
@Serializable
public data class AdtechInstrumentation(
    val enabled: Boolean,
    val adProgressIntervalSeconds: Double = 3.0,
    val forensics: Forensics? = null,
    val allowedBeaconRegex: AllowedBeaconRegex? = null,
) {

    @Serializable
    public data class Forensics(
        val enabled: Boolean? = null,
        val level: String? = null,
    )

    @Serializable
    public data class AllowedBeaconRegex(
        val ad: AdRegex? = null,
        val adBreak: AdBreakRegex? = null,
    )

    /**
     * Each pattern is stored as an uncompiled String, and null leaves that event without one.
     */
    @Serializable
    public data class AdRegex(
        val firstQuartiles: String? = null,
        val midPoints: String? = null,
        val thirdQuartiles: String? = null,
        val impressions: String? = null,
        val clickTrackings: String? = null,
        val completes: String? = null,
        val resumes: String? = null,
        val pauses: String? = null,
        val skips: String? = null,
    )

    @Serializable
    public data class AdBreakRegex(
        val complete: String? = null,
        val impressions: String? = null,
    )
}
