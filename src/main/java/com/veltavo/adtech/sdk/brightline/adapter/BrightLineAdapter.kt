package com.veltavo.adtech.sdk.brightline.adapter

import com.veltavo.adtech.sdk.brightline.adapter.events.BrightLineAdapterEvent
import io.reactivex.subjects.PublishSubject

/**
 * The base interface for BrightLineAdapter implementation.
 * Used to publish of the various BrightLine related events
 * and handle side-effects to the brightline web view such as
 * ad loading etc
 */
interface BrightLineAdapter {

    /**
     * Implementations emit ad lifecycle, click and error events here as [BrightLineAdapterEvent]
     * values. Callers subscribe to this rather than listening to the BrightLine SDK directly.
     */
    val publisher: PublishSubject<BrightLineAdapterEvent>

    /**
     * This method should be called in order to load up a brightline ad inside the
     * parent view provided by the [com.veltavo.adtech.sdk.brightline.BrightLineViewProvider]
     *
     * @param definition The BrightLine JSON configuration specified in their SDK
     */
    fun showAd(definition: String)

    /**
     * This method should be called when hiding an ad from view which
     * ideally should clean up the web view that is holding the brightline
     * creative as well as any other state changes moving forward
     */
    fun hideAd()
}
