/*
 * Maps a GeoIspInformation to its b field, typed as nullable Any.
 */
package app.events2

import com.permutive.android.event.api.model.GeoIspInformation

object GeoIspMapper : (GeoIspInformation) -> Any? {
  override fun invoke(information: GeoIspInformation): Any? {
      return information.b
  }
}
