/*
 * Forwards the player's media-session events to native code as integer codes. Each event subtype
 * is mapped to the ordinal of the matching enum constant, and the integer is queued on the engine
 * main thread with the stored pointer. Seek events are dropped. The pointer is read when the
 * queued task runs, so a reset() that lands between an event and its task sends zero.
 */
package tv.milevex.videolib.psdk.mediasessionevents

import com.veltavo.player.common.core.Player
import com.veltavo.player.common.events.MediaSessionEvent
import tv.milevex.youiengine.CYIThreadUtilities
import io.reactivex.rxjava3.disposables.CompositeDisposable

public class MediaSessionEventCallbacks(public var nativePsdkPointer: Long) {

    /**
     * Native code receives only the ordinals (PLAY is 0, PAUSE is 1, and so on), so reordering or
     * inserting constants changes the numbers native code sees.
     */
    enum class MediaSessionEventType {
        PLAY,
        PAUSE,
        STOP,
        REWIND,
        FAST_FORWARD,
        SKIP_TO_NEXT,
        SKIP_TO_PREVIOUS
    }

    public fun reset() {
        nativePsdkPointer = 0
    }

    public fun subscribeToMediaSessionEvents(player: Player, disposables: CompositeDisposable) {
        // The subscription goes into the caller's CompositeDisposable, so disposing that container
        // is the only way to stop forwarding. This class keeps no handle to it.
        disposables.add(player.events.mediaSessionEventObservable.subscribe {
            mediaSessionEvent ->
            when (mediaSessionEvent) {
                is MediaSessionEvent.Pause -> onMediaSessionEvent(MediaSessionEventType.PAUSE.ordinal)
                is MediaSessionEvent.Play -> onMediaSessionEvent(MediaSessionEventType.PLAY.ordinal)
                is MediaSessionEvent.Rewind -> onMediaSessionEvent(MediaSessionEventType.REWIND.ordinal)
                is MediaSessionEvent.Seek -> {} // Seek events are not forwarded
                is MediaSessionEvent.FastForward -> onMediaSessionEvent(MediaSessionEventType.FAST_FORWARD.ordinal)
                is MediaSessionEvent.SkipToNext -> onMediaSessionEvent(MediaSessionEventType.SKIP_TO_NEXT.ordinal)
                is MediaSessionEvent.SkipToPrevious -> onMediaSessionEvent(MediaSessionEventType.SKIP_TO_PREVIOUS.ordinal)
                is MediaSessionEvent.Stop -> onMediaSessionEvent(MediaSessionEventType.STOP.ordinal)
            }
        })
    }

    /**
     * The integer is passed through unchecked, so a caller can send any value, not just an ordinal
     * of MediaSessionEventType.
     */
    public fun onMediaSessionEvent(eventType: Int) {
        // The lambda reads nativePsdkPointer when the engine runs it, not when the event arrives.
        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnMediaSessionEvent(nativePsdkPointer, eventType)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnMediaSessionEvent(nativePlayerPointer: Long, eventType: Int)
}
