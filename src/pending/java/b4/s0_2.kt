/*
 * Turns a list of events into request bodies and sends them as one tracking call. The result then
 * passes through handling, logging and filtering. The end result zips the original events with the
 * updated list. The captured values are cast per method, and invoke only reports
 * onMediaMetadataChanged.
 */
package b4

import com.permutive.android.event.api.EventApi
import com.permutive.android.event.api.model.TrackEventBody

/**
 * Callbacks that share two captured values; each interface method reads them as its own types.
 */
class s0_2(@JvmField val a: Any?, @JvmField val b: Any?) :
    v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {

    override fun apply_2(o: Any?): Any? {
        val outer = a as rn.b1_2
        val sendingEventIds = b as LinkedHashSet<*>
        @Suppress("UNCHECKED_CAST")
        val events = o as List<Any?>
        val api: EventApi = outer.a
        val logger = outer.e
        val bodies = ArrayList<TrackEventBody>(xv.t_2.n(events, 10))
        for (item in events) {
            val event = item as tn.a_2
            // An event without userId or sessionId aborts the whole list with
            // IllegalStateException before any tracking call; the other fields pass through
            // unchecked.
            val userId = event.b ?: throw IllegalStateException("userId is null")
            val name = event.c
            val properties = event.h
            val time = event.d
            val sessionId = event.e ?: throw IllegalStateException("sessionId is null")
            val viewId = event.f
            val segments = event.g
            // The TrackEventBody argument order differs from the order the fields are read:
            // properties goes last.
            bodies.add(TrackEventBody(userId, name, time, sessionId, viewId, segments, properties))
        }
        val tracked = api.trackEvents(false, bodies)
        val trackedHandler = rn.x0_2(sendingEventIds, outer, events)
        val handled = hv.d_2(tracked, trackedHandler).e(outer.c.a(rn.a1_2.g))
        val logged = en.k.c(en.k.b(handled, logger, "publishing events"), logger, m0.g_2(events))
        val publishedHandler = rn.y0_2(events, outer)
        val maybe = hv.c_2(logged, publishedHandler).o()
        val maybeFilter = c4.o_2(6)
        val filtered = ev.o_2(maybe, maybeFilter)
        // k0_2 pairs each original event with the entry at the same position in the list it later
        // receives.
        val zipStep = k0_2(events, outer)
        return fv.a_2(filtered, zipStep).toFlowable(tu.a_2.ERROR)
    }

    override fun invoke(o: Any?) {
        val eventTime = a as b_2.a_2?
        val mediaMetadata = b as s3.s_2?
        (o as b_2).onMediaMetadataChanged(eventTime, mediaMetadata)
    }
}
