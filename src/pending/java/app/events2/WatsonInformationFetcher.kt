/*
 * Implements WatsonFetcher by requesting information for a URL from the api, passing true as the
 * second argument, with the subscription moved to the io scheduler.
 */
package app.events2

import com.permutive.android.event.api.WatsonApi
import com.permutive.android.event.api.model.WatsonInformation
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class WatsonInformationFetcher(val api: WatsonApi) : WatsonFetcher {
  override fun fetch(url: String): Single<WatsonInformation> {
    return api.getWatsonInformation(url, true).subscribeOn(Schedulers.io())
  }
}
