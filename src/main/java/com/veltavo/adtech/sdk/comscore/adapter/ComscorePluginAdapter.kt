package com.veltavo.adtech.sdk.comscore.adapter

import io.reactivex.subjects.PublishSubject as b_2

internal interface ComscorePluginAdapter {
    /**
     * Events emitted on this stream drive the adapter's Comscore calls.
     */
    val inputEvents: b_2<ComscorePluginOutputEvent>

    fun release()
}
