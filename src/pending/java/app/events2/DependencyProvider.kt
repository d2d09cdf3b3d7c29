/*
 * Builds one of several dependencies lazily, with the branch picked by an integer selector and the
 * untyped input cast to whatever that branch needs. A selector paired with the wrong input type
 * fails with a ClassCastException at invoke time, not at construction.
 */
package app.events2

import com.permutive.android.metrics.api.MetricApi
import di.CoreModule
import di.NetworkModule
import metrics.MetricPublisher
import retrofit2.converter.moshi.MoshiConverterFactory

class DependencyProvider(
  private val selector: Int,
  private val input: Any
) : Function0<Any?> {
  override fun invoke(): Any? {
    return when (selector) {
      0 -> {
        (input as SegmentInformationProvider).dataSource.fetch()
      }
      // The lazy sequence is forced by toList, so every exit is mapped through ExitMapper when the
      // message is built.
      1 -> {
        "SegmentEventProcessor::mapToEventEntities - new exits: " +
          (input as Sequence<*>).map(ExitMapper).toList()
      }
      2 -> {
        // The metric API is created from the module's Retrofit, and the publisher shares that
        // module's database, error handler, logger and providers.
        val module = input as CoreModule
        val api = module.retrofit.create(MetricApi::class.java)
        MetricPublisher(
          api,
          module.database.metricDao(),
          module.networkErrorHandler,
          module.logger,
          module.configProvider,
          module.clientInfoProvider
        )
      }
      else -> {
        // Any selector above 2 lands here and builds a Retrofit instance with a Moshi converter.
        val module = input as NetworkModule
        module.retrofitBuilder(1)
          .addConverterFactory(MoshiConverterFactory.create(module.moshi())).build()
      }
    }
  }
}
