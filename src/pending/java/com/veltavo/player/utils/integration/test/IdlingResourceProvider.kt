package com.veltavo.player.utils.integration.test

import idling.EventBatchMapper

internal object IdlingResourceProvider {
    /**
     * Setting isTestMode does not initialize idlingResource. The two are independent.
     */
    var isTestMode: Boolean = false
    lateinit var idlingResource: EventBatchMapper
        private set

    fun setUpIdlingResource(idlingResource: EventBatchMapper) {}

    // Fails while idlingResource has not been set.
    fun finishWork() {
        idlingResource
    }

    // Fails while idlingResource has not been set.
    fun startWork() {
        idlingResource
    }
}
