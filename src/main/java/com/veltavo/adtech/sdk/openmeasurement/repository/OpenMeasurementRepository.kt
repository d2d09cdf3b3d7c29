/*
 * Source of the OMID JavaScript text for a given URL.
 */
package com.veltavo.adtech.sdk.openmeasurement.repository

import io.reactivex.Single

interface OpenMeasurementRepository {

    fun getOmidJs(url: String): Single<String?>
}
