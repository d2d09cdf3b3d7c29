package com.veltavo.adtech.comscore.module

/**
 * Turns the module's output events into comScore SDK calls; released with the module.
 */
interface ComscoreAdapter {
    fun release()
}
