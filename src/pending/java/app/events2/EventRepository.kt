/*
 * Loads a user's events, combining rows already stored in the DAO with events fetched from the
 * API. Fetched times are merged with a per-user stored fetch time. Reactive chains defer their
 * work to subscription time and run it on the IO scheduler, and pluggable mapper classes hold a
 * reference back to this repository for its collaborators.
 */
package app.events2

import com.permutive.android.event.api.EventApi
import com.permutive.android.event.api.model.GetEventResponse
import config.ConfigProvider
import events.EventDao
import entity.EventEntity
import errorreporting.ErrorReporter
import handlers.StoredEventsMapper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import logging.Logger
import lookalike.LookalikeProvider
import lookalike.LookalikeProviderImpl
import metrics.MetricTracker
import metrics.MetricTrackerImpl
import network.NetworkConnectivityProvider
import network2.NetworkErrorHandler
import repository.Repository
import thirdparty.ThirdPartyDataProcessor
import transform.ConfigTransform

/**
 * Several collaborators arrive as concrete implementations and are exposed below only through
 * their interfaces.
 */
internal class EventRepository(
  sessionIdProvider: SessionIdProviderImpl,
  val eventDao: EventDao,
  val api: EventApi,
  val lastFetchedTimeRepository: Repository<Pair<String, Date>>,
  val latestFetchedEventTimeRepository: LatestFetchedEventTimeRepository,
  val configProvider: ConfigProvider,
  lookalikeProvider: LookalikeProviderImpl,
  val thirdPartyDataProcessor: ThirdPartyDataProcessor,
  val segmentEventProcessor: SegmentEventProcessor,
  val networkConnectivityProvider: NetworkConnectivityProvider,
  val networkErrorHandler: NetworkErrorHandler,
  metricTracker: MetricTrackerImpl,
  val errorReporter: ErrorReporter,
  val logger: Logger,
  val timeFunc: () -> Long
) {

  val sessionIdProvider: SessionIdProvider = sessionIdProvider

  val lookalikeProvider: LookalikeProvider = lookalikeProvider

  val metricTracker: MetricTracker = metricTracker

  /**
   * Reads processed events for the user, then passes them through two mappers in turn; subscribeOn
   * makes the DAO read start on the IO scheduler.
   */
  fun observeUserEvents(
    userId: String,
    initialSetup: Boolean
  ): Single<*> = eventDao.processedEvents(userId)
    .flatMap(ProcessedEventsMapper(this, userId, initialSetup))
    .subscribeOn(Schedulers.io())
    .flatMap(StoredEventsMapper(userId, this))

  /**
   * Single.defer makes a fresh API call for each subscription instead of once at assembly.
   */
  fun fetchUserEvents(
    userId: String,
    initialSetup: Boolean
  ): Single<*> = Single.defer(UserEventsApiCallable(this, userId, initialSetup))
    .map(UserEventsMapper(this, userId))
    .subscribeOn(Schedulers.io())

  // Latest of the stored fetch time for the user and the selected dates
  fun <T> latestDate(
    events: List<T>,
    userId: String,
    selector: (T) -> Date
  ): Date? {
    // Starting from the stored time 10:00 with event times 09:00 and 11:00, the fold keeps 10:00
    // and then takes 11:00. Equal times keep the accumulator, and with no stored time and no
    // events the result is null.
    return events
      .asSequence()
      .map(selector)
      .fold(latestFetchedEventTimeRepository.getLatestFetchedEventTime(userId)) { time1, time2 ->
        if (time1 == null || time1 < time2) time2 else time1
      }
  }

  /**
   * Uses only the first configuration value; a missing configuration or any later error turns into
   * an empty list, so callers never see a failure from this chain.
   */
  fun fetchEventsFromApi(
    userId: String,
    initialSetup: Boolean
  ) = configProvider.configuration
    .firstOrError()
    .map(ConfigTransform(4))
    .subscribeOn(Schedulers.io())
    .flatMap(ConfigEventsMapper(this, userId, initialSetup))
    .onErrorReturn { emptyList() }

  companion object {
    /**
     * Null maps and lists in the response become empty collections, so the entity never holds null
     * for those two fields.
     */
    @JvmStatic
    fun mapResponse(response: GetEventResponse): EventEntity {
      return EventEntity(
        response.a,
        response.d,
        response.b,
        response.c,
        response.e ?: emptyMap(),
        response.f,
        response.g,
        response.h ?: emptyList()
      )
    }
  }

  /**
   * Carries a cache-persist flag, cached and unprocessed events and the latest fetched time
   * together through the mapping steps.
   */
  data class UserEvents(
    val persistCachedEvents: Boolean,
    val cached: List<EventEntity>,
    val unprocessed: List<EventEntity>,
    val latestFetchedEventTime: Date?
  )
}
