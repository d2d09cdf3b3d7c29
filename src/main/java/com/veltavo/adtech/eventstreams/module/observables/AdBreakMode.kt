/*
 * Closed set of five singleton ad break states, from PreStart to Done.
 */
package com.veltavo.adtech.eventstreams.module.observables

internal sealed class AdBreakMode {
        object PreStart : AdBreakMode()
        object AdBuffering : AdBreakMode()
        object Ready : AdBreakMode()
        object AdPaused : AdBreakMode()
        object Done : AdBreakMode()
    }
