/*
 * Maps a WatsonInformation's a list to each element's non-null a, or returns null when that list
 * is null.
 */
package app.events2

import com.permutive.android.event.api.model.WatsonInformation

object WatsonTrMapper : (WatsonInformation) -> List<*>? {
  override fun invoke(information: WatsonInformation): List<*>? {
      return information.a?.mapNotNull { it.a }
  }
}
