/*
 * Holds the app, player, environment and advertising values used for Mux reporting; MuxDevice
 * reads appName, appVersion and deviceId from it.
 */
package com.veltavo.mux.config

data class MuxAppConfig(
    /** app properties */
    val appName: String,
    val appVersion: String,
    val deviceId: String,
    /** player properties */
    val playerName: String,
    val playerVersion: String,
    val pageType: String,
    val playerInitTime: Long,
    /** environment properties */
    val subPropertyId: String,
    val adConfigVariant: String,
    /** advertising properties */
    var siteName: String = "",
    val adStrategies: Array<String> = arrayOf(),
    val homeRegion: String = ""
) {

    companion object {
        private const val ON_DEMAND = "on-demand"
        private const val LIVE = "live"

        /**
         * Maps the live flag to a stream type label, for example false gives "on-demand" and true
         * gives "live".
         */
        fun videoStreamType(isLive: Boolean): String {
            return if (isLive) LIVE else ON_DEMAND
        }
    }
}
