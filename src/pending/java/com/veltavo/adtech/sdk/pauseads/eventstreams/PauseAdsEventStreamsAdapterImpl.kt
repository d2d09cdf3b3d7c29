package com.veltavo.adtech.sdk.pauseads.eventstreams

/**
 * This is the same string the dynamic repository matches as the pause ad type.
 */
const val PAUSE_AD_EVENT_STREAMS_BREAK_TYPE = "pause"
