/*
 * Tracks the set of segment numbers a user belongs to and publishes each change through a
 * BehaviorSubject, as the user id paired with the numbers as strings. initialiseWithUser seeds the
 * set from query states. processEvents rebuilds it by replaying SegmentEntry and SegmentExit
 * events in timestamp order onto the current set, or onto an empty set when the user changes. Both
 * paths end in setSegmentState, which records the user, replaces the set and emits to subscribers
 * of segmentStates. queryStateUpdates joins a query-state stream with the latest session id and
 * configuration and hands each timestamped result to a DispatchingConsumer holding this processor.
 */
package app.events2

import app.image.ValueFunctions
import app.functional.MultiMapper
import clientcontext.Engine
import com.veltavo.adtech.sdk.bolt.pir.DispatchingConsumer
import com.permutive.android.engine.model.QueryState
import config.ConfigProvider
import engine.QueryStateProvider
import entities.EventEntity
import events.EventDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2
import unnamed.ConfigMapper
import querystate.activeSegments

class SegmentEventProcessor(val eventDao: EventDao, val sessionIdProvider: SessionIdProvider, val clientContextProvider: Engine, val configProvider: ConfigProvider, val logger: Logger2) {
    /**
     * Null until the first setSegmentState; processEvents compares against it to decide whether to
     * keep the current set or start from empty.
     */
    var currentUserId: String? = null
    /**
     * Holds segment numbers as ints and is only ever replaced whole, never mutated in place.
     */
    var segments: Set<Int> = emptySet()
    /**
     * Replays the latest emission to each new subscriber, so late subscribers still see the
     * current user's segments.
     */
    val segmentStateRelay = BehaviorSubject.create<Pair<String, Set<String>>>()

    /**
     * Synchronized with processEvents, so the two do not interleave their reads and writes of
     * segments and currentUserId.
     */
    @Synchronized
    fun initialiseWithUser(userId: String, queryState: Map<String, QueryState>) {
        logger.log { "SegmentEventProcessor::initialiseWithUser($userId)" }
        // Replaces any previous set outright, with no merge with segments from an earlier user or
        // earlier events.
        setSegmentState(userId, queryState.activeSegments().toSet())
    }

    /**
     * Each query-state emission is paired with the latest session id and the configuration value
     * mapped by ConfigMapper(7), and withLatestFrom drops query states that arrive before both
     * have emitted. ignoreElements discards the items, so the Completable only reports completion
     * or an error of the chain.
     */
    fun queryStateUpdates(queryStateProvider: QueryStateProvider): Completable =
            queryStateProvider
                    .getQueryStates()
                    .withLatestFrom(sessionIdProvider.sessionIds(), configProvider.configuration().map(ConfigMapper(7))) { queryState, sessionId, cacheSize ->
                        Triple(sessionId, queryState, cacheSize)
                    }
                    .filter(ValueFunctions(11))
                    .map(MultiMapper(7))
                    .subscribeOn(Schedulers.io())
                    .timestamp()
                    .doOnNext(DispatchingConsumer(6, this))
                    .ignoreElements()

    /**
     * hide() stops callers from casting the result back to the subject and pushing values into it.
     */
    fun segmentStates(): Observable<Pair<String, Set<String>>> = segmentStateRelay.hide()

    @Synchronized
    fun processEvents(userId: String, events: Sequence<EventEntity>) {
        // events is traversed several times here (counted twice and then sorted), so the sequence
        // must support repeated iteration.
        logger.log { "SegmentEventProcessor::processEvents($userId) - ${events.count()}" }
        // The same user with no events changes nothing and emits nothing, while a new user with no
        // events still emits an empty set.
        if (userId == currentUserId && events.count() == 0) return

        // Sorting by timestamp makes the later of an entry and an exit for the same segment win.
        // Events of other types, or without a usable segment number, are dropped by the mapper.
        val segmentEvents =
                events
                        .sortedBy { it.timestamp }
                        .mapNotNull(SegmentEventMapper)

        logger.log {
            "SegmentEventProcessor::processEvents - entries: ${segmentEvents.asSequence().filter { (_, isActive) -> isActive }.map { (segmentNumber, _) -> segmentNumber }.toList()}"
        }
        logger.log {
            "SegmentEventProcessor::processEvents - exits: ${segmentEvents.asSequence().filterNot { (_, isActive) -> isActive }.map { (segmentNumber, _) -> segmentNumber }.toList()}"
        }

        // Switching users discards the previous user's segments instead of applying the new events
        // on top of them. For example, segments {1, 2} with an exit from 2 and then an entry to 3
        // become {1, 3}.
        val initialSet = if (userId != currentUserId) emptySet() else this.segments
        setSegmentState(userId, segmentEvents.asSequence().applyChanges(initialSet))
    }

    /**
     * Emits on every call, even when the new set equals the old one. Ints become strings, so {3,
     * 12} is sent as {"3", "12"}.
     */
    fun setSegmentState(userId: String, newSegments: Set<Int>) {
        currentUserId = userId
        logger.log {
            "SegmentEventProcessor::setSegmentState($userId) - old size: ${segments.size}, new size: ${newSegments.size}"
        }
        logger.log { "SegmentEventProcessor::setSegmentState - old segments: $segments" }
        logger.log { "SegmentEventProcessor::setSegmentState - new segments: $newSegments" }

        this.segments = newSegments
        segmentStateRelay.onNext(Pair(userId, newSegments.map(Int::toString).toSet()))
    }

    /**
     * Maps only SegmentEntry and SegmentExit events to a pair of segment number and isEntry; every
     * other type yields null, which mapNotNull drops.
     */
    object SegmentEventMapper : (EventEntity) -> Pair<Int, Boolean>? {

        override operator fun invoke(event: EventEntity): Pair<Int, Boolean>? =
            when(event.type) {
                "SegmentEntry" -> event.toSegmentPair(isEntry = true)
                "SegmentExit" -> event.toSegmentPair(isEntry = false)
                else -> null
            }

        /**
         * Reads the segment_number attribute, passes it through Converter, pairs the resulting
         * number with isEntry and casts the chain's result to a nullable pair.
         */
        fun EventEntity.toSegmentPair(isEntry: Boolean): Pair<Int, Boolean>? =
                h7.h.b(attributes["segment_number"])
                        .a(Converter)
                        .b { segmentNumber: Int -> Pair(segmentNumber, isEntry) }
                        .c() as Pair<Int, Boolean>?

        // The segment number may be stored as a Double or an Int
        object Converter : (Any) -> h7.f_2<Int> {
            // A Double is truncated by toInt, so 4.9 becomes 4, and any type other than Double or
            // Int, such as a Long or a String, yields h7.d_2.
            override fun invoke(value: Any): h7.f_2<Int> =
                    when(value){
                        is Double -> h7.i(value.toInt())
                        is Int -> {
                            h7.i(value)
                        }
                        else -> h7.d_2
                    }
        }
    }

    companion object {

        // Adds entered and removes exited segment numbers, in order, on a copy of the given set
        fun Sequence<Pair<Int, Boolean>>.applyChanges(
            segments: Set<Int>,
        ): Set<Int> = segments.toMutableSet()
                .apply {
                    // Changes apply in sequence order, so later ones override earlier ones for the
                    // same number. Removing an absent number or adding a present one leaves the
                    // set unchanged.
                    this@applyChanges.forEach { (segmentNumber, isActive) ->
                        if (isActive) {
                            add(segmentNumber)
                        } else {
                            remove(segmentNumber)
                        }
                    }
                }
                .toSet()
    }
}
