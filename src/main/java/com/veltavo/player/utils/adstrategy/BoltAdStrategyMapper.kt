/*
 * Reduces an array of ad strategy strings to a single one by fixed priority.
 */
package com.veltavo.player.utils.adstrategy

object BoltAdStrategyMapper {
    const val ADSTRATEGY_AD_FREE = "ad_free"
    const val ADSTRATEGY_AD_LIGHT = "ad_light"
    const val ADSTRATEGY_AD_FULL = "ad_full"

    fun map(adStrategies: Array<String>): String {
        // ad_free outranks ad_light, and anything else, including an empty array, maps to ad_full;
        // for example, [ad_full, ad_light] gives ad_light.
        return when {
            adStrategies.contains(ADSTRATEGY_AD_FREE) -> {
                ADSTRATEGY_AD_FREE
            }

            adStrategies.contains(ADSTRATEGY_AD_LIGHT) -> {
                ADSTRATEGY_AD_LIGHT
            }

            else -> ADSTRATEGY_AD_FULL
        }
    }
}
