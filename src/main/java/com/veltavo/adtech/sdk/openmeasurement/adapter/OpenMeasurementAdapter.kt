package com.veltavo.adtech.sdk.openmeasurement.adapter

import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent
import io.reactivex.subjects.Subject as MetricSubject

/**
 * The [OpenMeasurementAdapter] provides a public API for the
 * Open Measurement Adapter Layer.
 */
interface OpenMeasurementAdapter {

    /**
     * Events emitted to the [OpenMeasurementAdapter].
     */
    val inputEvents: MetricSubject<OpenMeasurementInputEvent>

    /**
     * Should be called when initializing the Open Measurement lib.
     */
    fun initialize()

    /**
     * Should be called when releasing the Open Measurement lib.
     */
    fun release()
}
