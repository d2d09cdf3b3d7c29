package com.veltavo.adtech.sdk.nielsen.dcr.plugin

/**
 * Processes individual NielsenDcrStream items through the interactor.
 */
internal class StreamProcessor(private val plugin: NielsenDcrPlugin) {
    /**
     * Suspends the caller until processStream returns for this item.
     */
    suspend operator fun invoke(stream: NielsenDcrStream) {
        plugin.interactor.processStream(stream)
    }
}
