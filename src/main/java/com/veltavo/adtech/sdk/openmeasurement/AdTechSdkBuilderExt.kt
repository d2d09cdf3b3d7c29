/*
 * Adds an Open Measurement player plugin to the SDK builder, building its creator inside the
 * addPlayerPlugin block from the app context, network service and session stream.
 */
package com.veltavo.adtech.sdk.openmeasurement

import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.openmeasurement.plugin.OpenMeasurementUserTrackingUseCase

fun AdTechSdkBuilder.openMeasurement(
    useSandboxEndpoint: Boolean = false,
) {
    addPlayerPlugin {
        // Only the connected TV form factor counts as CTV here; the flag is passed into the user
        // tracking use case.
        val isCtvDevice = deviceType.formFactor == DeviceFormFactor.CONNECTED_TV
        OpenMeasurementPluginCreator(
            context = appContext,
            networkService = networkService,
            useSandboxEndpoint = useSandboxEndpoint,
            sessionObservable = sessionObservable,
            userTrackingUseCase = OpenMeasurementUserTrackingUseCase(isCtvDevice),
        )
    }
}
