/*
 * Provides geo and ISP information by checking an expiring cache before making a request, with the
 * request itself built by GeoIspRequestProvider.
 */
package app.events2

import cache.ExpiringCache
import caching.CachedRequestCallable
import com.permutive.android.event.api.EventApi
import com.permutive.android.event.api.model.GeoIspInformation
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class GeoIspRepository(
    val eventApi: EventApi,
    getCurrentTimeMillis: () -> Long
) : GeoIspInformationProvider {
    /**
     * Read under a lock on this repository by GeoIspRequestProvider and reset to null by
     * ClearRequestRunnable once a request finishes.
     */
    var inFlightRequest: Single<GeoIspInformation>? = null

    val cache = ExpiringCache<GeoIspInformation>(CACHE_DURATION, getCurrentTimeMillis)

    override fun geoIspInformation(): Single<GeoIspInformation> {
        // Deferring the callable means the cache is checked again on every subscription rather
        // than once.
        return Single.defer(CachedRequestCallable(cache, GeoIspRequestProvider(this)))
    }

    companion object {
        val CACHE_DURATION: TimeUnit = TimeUnit.MINUTES
    }
}
