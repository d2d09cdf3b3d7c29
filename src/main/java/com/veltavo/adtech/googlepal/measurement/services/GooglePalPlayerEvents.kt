/*
 * Exposes player stream-state changes and ad-click signals as shared flows.
 */
package com.veltavo.adtech.googlepal.measurement.services

import kotlinx.coroutines.flow.SharedFlow

interface GooglePalPlayerEvents {

    val streamStates: SharedFlow<GooglePalStreamState>

    val adClicks: SharedFlow<*>
}
