// Stand-in for the Mux Core SDK's event base type and dispatcher (video-analytics vendor SDK, not
// served), under the minified names the tracker uses: the tracker dispatches playback events, and
// every attached listener (the view's MuxStats) gets each one.
package wm

import java.util.concurrent.ConcurrentHashMap

/** A Mux playback event; [type] is the event name the beacon carries. */
abstract class MuxEvent(val playerData: zm.l_2?) {
    abstract val type: String
}

interface IEventListener {
    fun handle(event: MuxEvent)
}

class EventDispatcher {
    var listenerMap: ConcurrentHashMap<Int, IEventListener> = ConcurrentHashMap()
    var listenerSet: HashSet<IEventListener> = HashSet()

    fun attach(listener: IEventListener) {
        listenerMap[System.identityHashCode(listener)] = listener
        listenerSet += listener
    }

    fun removeAllListeners() {
        listenerMap.clear()
        listenerSet.clear()
    }

    fun dispatch(event: MuxEvent) {
        listenerSet.toList().forEach { it.handle(event) }
    }
}
