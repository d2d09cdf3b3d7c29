/*
 * Forwards playback progress reports to native code on the engine's main thread, using a native
 * pointer held in a mutable field. report logs the values, queues the native call and returns a
 * Completable that has already completed. Callers therefore learn nothing about whether or when
 * the native side handled the report. reset sets the pointer to 0.
 */
package tv.milevex.videolib.plugins

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode
import com.ralranex.beam.BeamLogger
import com.ralranex.player.plugins.beam.progressreporter.ProgressReporter

import io.reactivex.rxjava3.core.Completable

import tv.milevex.youiengine.CYIThreadUtilities

class ProgressReportingPlugin(
    var nativePsdkPointer: Long
) : ProgressReporter {
    override fun report(
        contentMetadata: ContentMetadata,
        positionSec: Int,
        mainContentDurationSec: Double,
        playbackSessionId: String,
        creditStartTimeSec: Double?,
        playableStatus: String?
    ): Completable {
        BeamLogger.delegate.d(
            "contentMetadata = $contentMetadata" +
                    "positionSec = $positionSec" +
                    "mainContentDurationSec = $mainContentDurationSec" +
                    "creditStartTimeSec = $creditStartTimeSec" +
                    " \n" +
                    "playableStatus = $playableStatus" + " \n"
        )
        CYIThreadUtilities.runOnYouiEngineMainThread(Runnable {
            // nativePsdkPointer is read when the Runnable runs, not when report is called, so a
            // reset between queueing and running passes 0.
            nativeOnProgressReportEvent(
                nativePsdkPointer,
                contentMetadata.initialStreamMode,
                contentMetadata.id,
                positionSec,
                mainContentDurationSec,
                creditStartTimeSec,
                playableStatus
            )
        }, CYIThreadUtilities.EnginePriority.Normal)

        // Completes at once, before the queued native call has run.
        return Completable.complete()
    }

    /**
     * Later reports still queue native calls, now with pointer 0.
     */
    fun reset() {
        nativePsdkPointer = 0
    }

    /**
     * Implemented in a native library; the parameter order and types must match the native side's
     * signature.
     */
    private external fun nativeOnProgressReportEvent(
        nativePsdkPointer: Long,
        streamMode: StreamMode,
        editId: String,
        positionMs: Int,
        mainContentDurationSec: Double,
        creditStartTimeSec: Double?,
        playableStatus: String?
    )
}
