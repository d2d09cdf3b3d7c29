package com.veltavo.adtech.sdk.pauseads

import com.ralranex.gmss.DynamicAdFetcher

/**
 * Mode selection for pause ads: static or dynamic.
 *
 * This sealed class allows for exhaustive when statements when handling different pause ad modes.
 */
sealed class PauseAdMode {
    /**
     * Static mode, which does not fetch ad content dynamically.
     */
    data object StaticMode : PauseAdMode()

    /**
     * Dynamic mode fetches ad content using the provided DynamicAdFetcher.
     *
     * @property dynamicAdFetcher Fetcher for retrieving dynamic pause ad content
     */
    class DynamicMode(val dynamicAdFetcher: DynamicAdFetcher) : PauseAdMode()
}
