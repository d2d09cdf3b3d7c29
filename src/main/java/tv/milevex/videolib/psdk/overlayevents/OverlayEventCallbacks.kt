/*
 * Relays overlay interaction events from the player's overlay stream to native code. The
 * subscription picks one handler for each known event type. Every handler except the
 * video-about-to-end one first writes a debug log. Each handler then queues a native call on the
 * engine main thread, passing the stored pointer and the event object itself. Events of other
 * types match no branch and are ignored. reset() zeroes the pointer, and queued tasks read it only
 * when they run.
 */
package tv.milevex.videolib.psdk.overlayevents

import com.veltavo.player.common.core.Player
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent
import com.veltavo.player.ui.common.events.VideoAboutToEndEvent
import com.ralranex.beam.BeamLogger
import com.ralranex.player.overlay.beam.error.events.ErrorOverlayInteractionEvent
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionEvent
import com.ralranex.player.overlay.beam.skipsection.events.SkipSectionOverlayInteractionEvent
import com.ralranex.player.overlay.beam.trackselection.events.TrackSelectionOverlayInteractionEvent
import com.ralranex.player.overlay.beam.upnext.events.UpNextOverlayInteractionEvent
import tv.milevex.youiengine.CYIThreadUtilities
import io.reactivex.rxjava3.disposables.CompositeDisposable

public class OverlayEventCallbacks(public var nativePsdkPointer: Long) {

    /**
     * Builds one multi-line string from the event's toString, sender overlay id, action, timestamp
     * in nanoseconds and value. It is sent as a single debug call, so the lines stay together in
     * the log.
     */
    private fun logInteractionEvent(playerOverlayEvent: BaseOverlayInteractionEvent) {
        val log = StringBuilder()
        log.append("Event = $playerOverlayEvent")
        log.append("\nOverlay = ${playerOverlayEvent.senderOverlayId}")
        log.append("\nAction = ${playerOverlayEvent.action}")
        log.append("\nTimestamp = ${playerOverlayEvent.timestampNs}")
        log.append("\nvalue = ${playerOverlayEvent.value}")
        BeamLogger.delegate.d(log.toString())
    }

    /**
     * This only zeroes the pointer and does not unsubscribe. Tasks already queued but not yet run
     * will pass zero to native code.
     */
    public fun reset() {
        nativePsdkPointer = 0
    }

    public fun subscribeToPlayerOverlayEvents(player: Player, disposables: CompositeDisposable) {
        // The handle goes into the caller's CompositeDisposable. This when is used as a statement
        // with no else branch, so an unmatched PlayerOverlayEvent subtype is silently skipped.
        // Branches are checked in order and the first match wins, which matters if one of these
        // event types extends another.
        disposables.add(player.overlayEvents.overlayEventsObservable.subscribe {
            playerOverlayEvent: PlayerOverlayEvent ->
            when (playerOverlayEvent) {
                is PlayerControlsInteractionEvent -> onPlayerControlsInteractionEvent(playerOverlayEvent)
                is TrackSelectionOverlayInteractionEvent -> onTrackSelectionOverlayInteractionEvent(playerOverlayEvent)
                is SkipSectionOverlayInteractionEvent -> onSkipSectionOverlayInteractionEvent(playerOverlayEvent)
                is UpNextOverlayInteractionEvent -> onUpNextOverlayInteractionEvent(playerOverlayEvent)
                is ErrorOverlayInteractionEvent -> onErrorOverlayInteractionEvent(playerOverlayEvent)
                is VideoAboutToEndEvent -> onVideoAboutToEndEvent(playerOverlayEvent)
            }
        })
    }

    public fun onPlayerControlsInteractionEvent(event: PlayerControlsInteractionEvent) {
        // Logging happens on the subscriber's thread before the hop, so the log order can differ
        // from the order of the native calls.
        logInteractionEvent(event)

        CYIThreadUtilities.runOnYouiEngineMainThread({
            // The whole event object crosses to native code rather than extracted fields, so the
            // native side reads its properties itself.
            nativeOnPlayerControlsInteractionEvent(nativePsdkPointer, event)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnPlayerControlsInteractionEvent(nativePsdkPointer: Long, playerOverlayEvent: PlayerControlsInteractionEvent)

    /**
     * Unlike the other handlers, this one is internal, so only code in the same module can call it
     * directly.
     */
    internal fun onTrackSelectionOverlayInteractionEvent(event: TrackSelectionOverlayInteractionEvent) {
        logInteractionEvent(event)

        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnTrackSelectionOverlayInteractionEvent(nativePsdkPointer, event)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnTrackSelectionOverlayInteractionEvent(nativePsdkPointer: Long, playerOverlayEvent: TrackSelectionOverlayInteractionEvent)

    public fun onSkipSectionOverlayInteractionEvent(event: SkipSectionOverlayInteractionEvent) {
        logInteractionEvent(event)

        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnSkipSectionOverlayInteractionEvent(nativePsdkPointer, event)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnSkipSectionOverlayInteractionEvent(nativePsdkPointer: Long, playerOverlayEvent: SkipSectionOverlayInteractionEvent)

    public fun onUpNextOverlayInteractionEvent(event: UpNextOverlayInteractionEvent) {
        logInteractionEvent(event)

        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnUpNextOverlayInteractionEvent(nativePsdkPointer, event)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnUpNextOverlayInteractionEvent(nativePsdkPointer: Long, playerOverlayEvent: UpNextOverlayInteractionEvent)

    public fun onErrorOverlayInteractionEvent(event: ErrorOverlayInteractionEvent) {
        logInteractionEvent(event)

        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnErrorOverlayInteractionEvent(nativePsdkPointer, event)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnErrorOverlayInteractionEvent(nativePsdkPointer: Long, playerOverlayEvent: ErrorOverlayInteractionEvent)

    /**
     * This is the only handler that does no logging, since VideoAboutToEndEvent is not handled as
     * a BaseOverlayInteractionEvent here.
     */
    public fun onVideoAboutToEndEvent(event: VideoAboutToEndEvent) {

        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnVideoAboutToEndEvent(nativePsdkPointer, event)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    /**
     * The parameter types of these external declarations must match the native implementations, or
     * the JNI binding fails at call time.
     */
    private external fun nativeOnVideoAboutToEndEvent(nativePsdkPointer: Long, event: VideoAboutToEndEvent)
}
