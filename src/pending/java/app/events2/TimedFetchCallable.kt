/*
 * On each call it takes the first configuration value, derives an integer timeout from it with the
 * supplied function, and hands that timeout to TimeoutMapper to run the request or skip it.
 */
package app.events2

import com.permutive.android.config.api.model.SdkConfiguration
import io.reactivex.Completable
import io.reactivex.SingleSource
import java.util.concurrent.Callable
import mapping.ConfigTimeoutMapper

internal class TimedFetchCallable(
    private val provider: SegmentInformationProvider,
    private val function: (SdkConfiguration) -> Int,
    private val f: () -> SingleSource<*>,
    private val name: String
) : Callable<Completable> {
    /**
     * Reading the configuration inside call means each subscription uses the configuration current
     * at that moment.
     */
    override fun call(): Completable {
        return provider.configProvider.configuration.firstOrError()
            .map(ConfigTimeoutMapper(9, function))
            .flatMapCompletable(TimeoutMapper(provider, f, name))
    }
}
