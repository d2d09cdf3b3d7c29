package com.veltavo.adtech.nielsen.dcr.module

/**
 * Factory for creating Nielsen section payloads.
 */
fun interface NielsenSectionPayloadsFactory {
    /**
     * The start timestamp is passed separately from the section's own offset.
     */
    fun build(
        section: NielsenSection,
        startTimestampMs: Long,
    ): NielsenPayloadFactory
}
