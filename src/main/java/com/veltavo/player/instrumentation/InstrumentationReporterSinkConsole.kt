/*
 * Writes each instrumentation flow report to the player log at info level as a JSON string, tagged
 * by the report's component.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.utils.log.PLogger

/**
 * A console-based reporter for instrumentation data.
 */
class InstrumentationReporterSinkConsole(deviceMetadataProvider: DeviceMetadataProvider) :
    InstrumentationReporterSinkBase(deviceMetadataProvider, SinkType.PSDK_CONSOLE) {

    override fun instrument(instrumentationData: InstrumentationFlowReportData) {
        PLogger.i(instrumentationData.getTag(), getJsonStringFromReportData(instrumentationData))
    }

    /**
     * For example, a component of player yields the tag I13n-player.
     */
    private fun InstrumentationFlowReportData.getTag(): String =
        LOG_TAG_PREFIX + component

    companion object {
        const val LOG_TAG_PREFIX = "I13n-"
    }
}
