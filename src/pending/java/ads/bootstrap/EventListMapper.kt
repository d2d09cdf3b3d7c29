/*
 * Serves three roles. accept seeks the player to its default position, and test lets through only
 * non-empty lists. apply_2 builds a repeating timer from a number of seconds for kind 1 and
 * converts a list of events for any other kind.
 */
package ads.bootstrap

import ads.bootstrap.h3_2
import java.util.concurrent.TimeUnit

class EventListMapper(val kind: Int) : v3.h, xu.o_2, xu.p_2 {


    override fun accept(t: Any?) {
        val playerHandle = t as h3_2
        playerHandle.seekToDefaultPosition()
    }

    override fun apply_2(param: Any?): Any? {
        return when(kind) {
            1 -> {
                val delayTime = param as Long
                // Initial delay and period are both param seconds: param 5 gives ticks at 5, 10
                // and 15 seconds, and just(5) is passed with it to rv.h.a.
                val interval: tu.l_2<Long> = tu.l_2.interval(delayTime, delayTime, TimeUnit.SECONDS, sv.a_2.b)
                val just = tu.l_2.just(delayTime)
                rv.h.a(interval, just)
            }

            else -> {
                val playEvents = param as List<*>

                // Every element must be a tn.a_2 or the cast throws; the result keeps the input's
                // order and size.
                playEvents.map { tn.b_2.a(it as tn.a_2) }
            }
        }

    }

    override fun test(t: Any?): Boolean {
        val eventList = t as List<*>
        return eventList.isNotEmpty()
    }

}
