/*
 * Abstracts where a list of ReporterSink instances comes from.
 */
package com.veltavo.player.reporting

interface ReporterSinkProvider {
    fun getReporterSinks(): List<ReporterSink>
}
