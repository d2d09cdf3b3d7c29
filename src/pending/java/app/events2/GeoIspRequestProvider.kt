package app.events2

import com.permutive.android.event.api.model.GeoIspInformation
import io.reactivex.Single
import lookalike.DeferredCall

class GeoIspRequestProvider(private val repository: GeoIspRepository) : () -> Single<GeoIspInformation> {
    // Hands out the running request if there is one, else a new one that clears it when done
    override fun invoke(): Single<GeoIspInformation> {
        // The check of inFlightRequest and building a new request both happen under the
        // repository's lock.
        return synchronized(repository) {
            repository.inFlightRequest
                ?: Single.defer(DeferredCall(2, repository))
                    .doFinally(ClearRequestRunnable(repository))
        }
    }
}
