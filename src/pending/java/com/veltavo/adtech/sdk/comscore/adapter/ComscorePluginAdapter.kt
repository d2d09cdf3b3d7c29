package com.veltavo.adtech.sdk.comscore.adapter

import tv.b_2

interface ComscorePluginAdapter {
    /**
     * Events emitted on this stream drive the adapter's Comscore calls.
     */
    val inputEvents: b_2<ComscorePluginOutputEvent>

    fun release()
}
