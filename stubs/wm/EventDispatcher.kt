// Stand-in for the Mux Core SDK's event dispatcher and event base (vendor SDK, served by no registry),
// written from the player's Mux tracker: it hands each event to the stats objects attached to it.
package wm

import java.util.concurrent.ConcurrentHashMap
import zm.QueryData
import zm.l_2

/** One event of a view, named as it is sent ([type]); [playerData] is filled when it is handled. */
abstract class MuxEvent(val type: String, var playerData: l_2?) {
    /** Data this event carries beyond the player's state (a request's or an error's). */
    open val details: QueryData? get() = null
}

interface IEventListener {
    fun handle(event: MuxEvent)
}

class EventDispatcher {
    /** How many events each attached listener was handed. */
    var listenerMap: ConcurrentHashMap<IEventListener, Int> = ConcurrentHashMap()
    var listenerSet: HashSet<IEventListener> = HashSet()

    @Synchronized
    fun attach(listener: IEventListener) {
        listenerSet.add(listener)
        listenerMap[listener] = 0
    }

    fun dispatch(event: MuxEvent) {
        val listeners = synchronized(this) { listenerSet.toList() }
        listeners.forEach {
            it.handle(event)
            listenerMap.merge(it, 1, Int::plus)
        }
    }

    @Synchronized
    fun removeAllListeners() {
        listenerSet.clear()
        listenerMap.clear()
    }
}
