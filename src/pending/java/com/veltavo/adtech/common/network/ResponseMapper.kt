/*
 * Groups single-argument mappings behind one Function1, with the integer passed at construction
 * choosing the branch. Most branches cast the input and forward it to one handler. Branches 6 and
 * 7 rebuild values from positional lists. Branch 6 restores up to four optional k values into an
 * n_2. Branch 7 reads a c_2 type, a payload, two integers and a tag, then restores the payload
 * with the function that matches the type's ordinal and builds an a_2.a_3.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.eventstreams.module.observables.mapChapterPair
import com.veltavo.adtech.gemius.formatEntry
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl
import com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent
import com.veltavo.adtech.sdk.openmeasurement.observables.toQuartileInputEvent
import com.veltavo.adtech.sdk.telemetry.serialization.TelemetryAttributesPrioritySerializer
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import p1.a_2
import p1.c_2
import p1.e_2
import p1.f_2
import p1.h
import p1.k
import p1.l_2
import p1.n_2
import p1.q_2
import p1.r_2
import tv.milevex.videolib.beam.configureSessionInterceptor
import wv.p_2

/** Merged single-argument functions; [dispatchId] selects which one [invoke] runs. */
class ResponseMapper(@JvmField val dispatchId: Int) : Function1<Any?, Any?> {
    /**
     * Ids outside 0 to 9, including a negative one, reach the quartile branch, which throws on a
     * null or non-Int input.
     */
    override fun invoke(input: Any?): Any? {
        when (dispatchId) {
            0 -> {
                return ApiFactory.configureBuilder(input as g00.e_2)
            }
            1 -> {
                return mapChapterPair(input as wv.r_2<*, *>)
            }
            2 -> {
                return formatEntry(input as Map.Entry<*, *>)
            }
            3 -> {
                return RatingsAndAdvisoriesOverlayViewModel.mapError(input as Throwable)
            }
            4 -> {
                return TelemetryAttributesPrioritySerializer.serializeAdBreakData(
                    input as TimelineUpdateReceivedEvent.Attributes.AdBreakData
                )
            }
            5 -> {
                return ObserveStreamStartupEventsUseCaseImpl.mapPlayerAdapterEvent(input as PlayerAdapterEvent)
            }
            6 -> {
                // Restores four optional values; `false` or null stand for an absent value
                val list = input as List<*>
                // All four slots use the same function h.h_2.b, so each element that is present
                // must restore to a k or the cast throws; for example, [false, null, v, false]
                // yields n_2(null, null, restored v, null).
                val restore = h.h_2.b
                val first = list[0]
                val firstValue = if (first == false || first == null) null else restore.invoke(first) as k
                val second = list[1]
                val secondValue = if (second == false || second == null) null else restore.invoke(second) as k
                val third = list[2]
                val thirdValue = if (third == false || third == null) null else restore.invoke(third) as k
                val fourth = list[3]
                // This condition is written the other way round, but it treats false and null the
                // same way as the three checks above.
                val fourthValue = if (fourth != false && fourth != null) restore.invoke(fourth) as k else null
                return n_2(firstValue, secondValue, thirdValue, fourthValue)
            }
            7 -> {
                // The expected layout is index 0 type, 1 payload, 2 start, 3 end and 4 tag; every
                // slot except the payload must be non-null, and these slots are read before the
                // ordinal is checked, so a bad one throws first.
                val list = input as List<*>
                val type = (list[0] as c_2?)!!
                val start = (list[2] as Int?)!!
                val end = (list[3] as Int?)!!
                val tag = (list[4] as String?)!!
                val range: a_2.a_3<*>
                // Ordinals 0 to 5 each pass the payload to their own function from h.g.b through
                // h.f.b, and a false or null payload there becomes null and throws at the !!;
                // ordinal 6 takes the payload as a String and wraps it in l_2; any other ordinal
                // throws p_2(0).
                when (type.ordinal) {
                    0 -> {
                        val item = list[1]
                        val restored = (if (item != false && item != null) h.g.b.invoke(item) as f_2 else null)!!
                        // The arguments are passed as start, tag, payload, end, which differs from
                        // the order in the list.
                        range = a_2.a_3(start, tag, restored, end)
                    }
                    1 -> {
                        val item = list[1]
                        val restored = (if (item != false && item != null) h.h_2.b.invoke(item) as k else null)!!
                        range = a_2.a_3(start, tag, restored, end)
                    }
                    2 -> {
                        val item = list[1]
                        val restored = (if (item != false && item != null) h.c.b.invoke(item) as r_2 else null)!!
                        range = a_2.a_3(start, tag, restored, end)
                    }
                    3 -> {
                        val item = list[1]
                        val restored = (if (item != false && item != null) h.d.b.invoke(item) as q_2 else null)!!
                        range = a_2.a_3(start, tag, restored, end)
                    }
                    4 -> {
                        val item = list[1]
                        val restored = (if (item != false && item != null) h.e.b.invoke(item) as e_2.b_2 else null)!!
                        range = a_2.a_3(start, tag, restored, end)
                    }
                    5 -> {
                        val item = list[1]
                        val restored = (if (item != false && item != null) h.f.b.invoke(item) as e_2.a_2 else null)!!
                        range = a_2.a_3(start, tag, restored, end)
                    }
                    6 -> {
                        val text = (list[1] as String?)!!
                        // For example, [a type with ordinal 6, "hi", 3, 7, "t"] returns a_2.a_3(3,
                        // "t", l_2("hi"), 7).
                        range = a_2.a_3(start, tag, l_2(text), end)
                    }
                    else -> throw p_2(0)
                }
                return range
            }
            8 -> {
                return PingRepositoryImpl.mapPingResponse(input as DeserializedPingResponse)
            }
            9 -> {
                return configureSessionInterceptor(input as tt.c_2)
            }
            else -> {
                return toQuartileInputEvent(input as Int)
            }
        }
    }
}
