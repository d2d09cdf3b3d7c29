/*
 * Action that resets the repository's in-flight GeoIsp request to null, so a later request starts
 * fresh.
 */
package app.events2

import io.reactivex.functions.Action

class ClearRequestRunnable(private val geoIspRepository: GeoIspRepository) : Action {
    override fun run() {
        geoIspRepository.inFlightRequest = null
    }
}
