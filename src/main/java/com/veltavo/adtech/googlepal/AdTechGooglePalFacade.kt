/*
 * Single entry point to the PAL measurement interactor and nonce generator; GooglePalFacadeImpl
 * builds both lazily.
 */
package com.veltavo.adtech.googlepal

import com.veltavo.adtech.googlepal.measurement.services.GooglePalMeasurementInteractor
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator

interface AdTechGooglePalFacade {
    val palMeasurementInteractor: GooglePalMeasurementInteractor
    val palNonceGenerator: GooglePalNonceGenerator
}
