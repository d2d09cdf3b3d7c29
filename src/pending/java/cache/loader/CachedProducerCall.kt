/*
 * Returns the cached value while it is fresh. Otherwise it calls the producer synchronously and
 * hands the producer's result, with a ConsumerDispatcher over the same cache, to hv.e_2.
 */
package cache.loader

import com.veltavo.adtech.nielsen.dcr.repository.ConsumerDispatcher
import app.events2.GeoIspRequestProvider
import java.util.concurrent.Callable
import timing.TimestampedValue
import tu.t_2

class CachedProducerCall(
    private val cache: TimestampedValue,
    private val singleProducer: GeoIspRequestProvider
) : Callable<t_2<Any>> {
    override fun call(): t_2<Any> {
        // With a unit of seconds, a value stored at 1000 is stale once the clock reaches 31000,
        // because 31000 - 1000 >= 30000.
        val (cachedValue, timestampMs) = cache.value
        // The cached value expires 30 units of the cache's time unit after it was stored
        val value = if (cache.clock() - timestampMs >= cache.unit.toMillis(30L)) null else cachedValue
        // A null stored value also leaves cached null, so it is treated the same as an expired
        // one.
        val cached = value?.let { t_2.g(it) }
        if (cached == null) {
            return hv.e_2(singleProducer(), ConsumerDispatcher(5, cache))
        }
        return cached
    }
}
