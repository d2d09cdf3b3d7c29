/*
 * Turns player events into progress reports for the current content and sends them through
 * ProgressReporter. Player state events go from the event consumer into a BehaviorSubject. Each
 * playback-info resolution start rebuilds the reporting pipelines. Later resolution-end or
 * fallback first-frame events fill in the main content period, pre-main offset, credit start and
 * live flag, which the pipelines read as shared mutable state. While playing, playhead positions
 * inside the main period are rounded to whole seconds, shifted back by the pre-main duration and
 * reported once per new second. Timeline updates supply a duration fallback, and OnDestroy clears
 * every subscription.
 */
package com.ralranex.player.plugins.beam.progressreporter

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlaybackStateEvent.FirstFrameRenderEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PausedEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackCompleteEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionStartEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackSessionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlayingEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekStartEvent
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.common.models.getPreMainContentDurationMs
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The event consumer is subscribed at construction; playheadDataObservable is subscribed only
 * while the state pipeline says playback is running.
 */
class ProgressReportingPlugin(
    private val progressReporter: ProgressReporter,
    eventConsumer: EventConsumer,
    private val playheadDataObservable: Observable<PlayheadData>
) : Plugin {

    private val compositeDisposable = CompositeDisposable()

    override val name = "ProgressReportingPlugin"
    override val version: String? = null
    /**
     * A BehaviorSubject, so each pipeline built by initialize first receives the most recent state
     * event and then the new ones.
     */
    private val playerStateSubject = BehaviorSubject.create<PlaybackStateEvent>()
    /**
     * Holds only the pipelines from initialize and is rebuilt on each resolution start; the
     * consumer subscriptions live in compositeDisposable instead.
     */
    private val progressReportingDisposable = CompositeDisposable()

    /**
     * Last nonzero timeline duration in ms; it stands in when the main period duration is zero.
     */
    private var contentDurationFromTimeline: Long = 0L
    private var preMainContentDurationSec: Double = 0.0
    /**
     * Seconds relative to the main content start; null until the first stream info or timeline
     * update.
     */
    private var creditStartTimeSec: Double? = null
    private var mainContentDurationSec: Double = 0.0
    /**
     * Emitted once when the playing flag turns false, so stopping reports the position where
     * playback stopped.
     */
    private var lastKnownProgressPlayheadData: PlayheadData =
        PlayheadData(StreamTime(0L), ContentTime(0L), 0L)
    private var mainContentPeriod: StreamInfo.Period? = null
    private var contentMetadata: ContentMetadata? = null
    private var currentPlaybackSessionId = ""
    private var isLiveContent = false
    private var playableStatus: String? = null
    /**
     * Absolute end of the main period in seconds, used as the position for seeks past the end;
     * null when there is no main period.
     */
    private var mainContentPeriodEndSec: Double? = null

    init {
        eventConsumer.playbackProgressObservable
            .subscribe {
                lastKnownProgressPlayheadData = it.playheadData
            }.also {
                // Every consumer subscription, this lifecycle one included, goes into
                // compositeDisposable, so release() silences all event sources.
                compositeDisposable.addAll(
                    it,
                    eventConsumer.lifecycleEventObservable.subscribe {
                        if (it is LifecycleEvent.OnDestroy) {
                            release()
                        }
                    },
                    eventConsumer.playbackStateEventsObservable.subscribe {
                        // initialize runs before this event is pushed to playerStateSubject, so
                        // the new pipelines see the replayed previous event and then the start
                        // event.
                        when (it) {
                            is PlaybackInfoResolutionStartEvent -> {
                                currentPlaybackSessionId = it.sessionId
                                contentMetadata = it.contentMetadata
                                initialize()
                            }
                            is PlaybackInfoResolutionEndEvent -> {
                                val primaryStreamInfo =
                                    it.playable?.getStreamInfo(StreamInfo.Type.PRIMARY)
                                // as? yields null when the extra is missing or is not a String.
                                playableStatus =
                                    it.playable?.extras?.get("PIR_STREAM_MODE_EXTRAS_KEY") as? String
                                updateForStreamInfo(primaryStreamInfo)
                            }
                            is FirstFrameRenderEvent -> {
                                // Only a fallback stream replaces the stream info taken at
                                // resolution end; other first frames keep it.
                                if (it.streamInfo.type == StreamInfo.Type.FALLBACK) {
                                    updateForStreamInfo(it.streamInfo)
                                }
                            }
                            else -> Unit
                        }
                        onNewVideoPlayerState(it)
                    },
                    eventConsumer.timelineUpdateObservable
                        .filter { it.contentDurationMs != 0L }
                        .subscribe {
                            contentDurationFromTimeline = it.contentDurationMs
                            if (mainContentDurationSec == 0.0) {
                                // No main content duration known yet: fall back to the timeline duration
                                mainContentDurationSec = getContentDurationSec()
                                creditStartTimeSec = getDefaultCST()
                            }
                        }
                )
            }
    }

    /**
     * Order matters: the duration reads mainContentPeriod, the credit start reads
     * preMainContentDurationSec and, through getDefaultCST, mainContentDurationSec, and the end
     * reads the period and the duration.
     */
    private fun updateForStreamInfo(streamInfo: StreamInfo?) {
        mainContentPeriod = streamInfo.getMainContentPeriod()
        mainContentDurationSec = getMainContentPeriodDurationSec()
        preMainContentDurationSec = streamInfo.getPreMainContentDurationSec()
        creditStartTimeSec = streamInfo.getCreditStartTimeRelativeToMainContent(preMainContentDurationSec)
        isLiveContent = streamInfo?.streamMode?.isLiveContent() ?: false
        mainContentPeriodEndSec = getMainContentPeriodEndSecOrNull()
    }

    private fun initialize() {
        // Drops the previous session's pipelines so two sets never report at once.
        progressReportingDisposable.clear()
        if (!isLiveContent) {
            initReportingForSeekEndAfterMainPeriod()
        }

        // scan folds state events into a playing flag: seed false, true on PlayingEvent, false on
        // pause, seek start, completion or session end, unchanged otherwise. skipWhile drops the
        // leading false values, so nothing is reported before playback first starts.
        progressReportingDisposable.add(
            playerStateSubject
                .scan(false) { wasPlaying: Boolean, playerState: PlaybackStateEvent ->
                    when (playerState) {
                        is PlayingEvent -> true
                        is PausedEvent,
                        is SeekStartEvent,
                        is PlaybackCompleteEvent,
                        is PlaybackSessionEndEvent -> false
                        else -> wasPlaying
                    }
                }
                .distinctUntilChanged()
                .skipWhile { !it }
                .switchMap {
                    // switchMap drops the playhead subscription as soon as the flag turns false.
                    if (it) {
                        playheadDataObservable
                    } else {
                        // While paused, emit the last known playhead once
                        Observable.just(lastKnownProgressPlayheadData)
                    }
                }
                .filter {
                    // Live content skips the period check; otherwise positions outside the
                    // inclusive main range are dropped, and so are all positions when there is no
                    // main period.
                    isLiveContent || isInMainContentPeriod(it.contentPlayheadMs.timeMs)
                }
                .map { convertMilliSecToSec(it.contentPlayheadMs.timeMs).toInt() }
                .filter {
                    // Checked on absolute rounded seconds before the pre-main shift, e.g. 499 ms
                    // rounds to 0 and is dropped, while 1,500 ms becomes 2.
                    it > 0
                }
                .distinctUntilChanged()
                .toFlowable(BackpressureStrategy.BUFFER)
                .map {
                    // A null item fails the stream (RxJava takes no nulls); the error is logged below.
                    contentMetadata?.toReportEvent(it)!!
                }
                .doOnNext {
                    // report runs before observeOn, on the thread that emitted upstream; any error
                    // ends this pipeline until the next initialize.
                    report(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { e ->
                    PLogger.e(
                        LOG_TAG,
                        e,
                        e.message ?: "Reporter for media ${contentMetadata?.id} finished due to error"
                    )
                })
        )
    }

    private fun initReportingForSeekEndAfterMainPeriod() {
        // Local to this subscription, so each initialize starts again from a zero seek start.
        var seekStartPlayheadData = PlayheadData(StreamTime(0L), ContentTime(0L), 0L)
        progressReportingDisposable.add(
            playerStateSubject
                .toFlowable(BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        is SeekStartEvent -> {
                            seekStartPlayheadData = it.currentPlayheadData
                        }
                        is SeekEndEvent -> {
                            // Covers seeks past the main end, whose positions the main pipeline
                            // filters out.
                            reportSeekEndAfterMainPeriodIfNeeded(seekStartPlayheadData, it.currentPlayheadData)
                        }
                        else -> Unit
                    }
                }, {
                    PLogger.e(LOG_TAG, it)
                })
        )
    }

    /**
     * First period typed main; null for null info, null periods or no match.
     */
    private fun StreamInfo?.getMainContentPeriod() = this?.periods?.firstOrNull { it.type == PERIOD_TYPE_MAIN }
    private fun getMainContentPeriodDurationSec() =
        convertMilliSecToSec(mainContentPeriod?.duration ?: 0L).toDouble()

    /**
     * A zero main duration falls back to the timeline duration, which itself stays 0 until a
     * nonzero timeline update.
     */
    private fun getMainContentPeriodDurationMs(mainContentDuration: ContentTime): ContentTime =
        if (mainContentDuration == ContentTime(0L)) {
            ContentTime(contentDurationFromTimeline)
        } else {
            mainContentDuration
        }

    /**
     * Reads the fields at build time, not when the position was emitted. E.g. position 95 with
     * pre-main 30.0 gives 65.
     */
    private fun ContentMetadata.toReportEvent(positionInSeconds: Int) =
        ReportEvent(
            this,
            getPositionRelativeToMainContent(positionInSeconds),
            getMainContentDurationSec(mainContentDurationSec),
            currentPlaybackSessionId,
            getCreditStartTime(creditStartTimeSec),
            playableStatus
        )

    private fun isInMainContent(seekStartPlayheadData: PlayheadData) =
        isInMainContentPeriod(seekStartPlayheadData.contentPlayheadMs.timeMs)

    /**
     * Inclusive at both ends, e.g. start 30,000 and duration 60,000 accept 30,000 through 90,000
     * ms.
     */
    private fun isInMainContentPeriod(contentTimeInMilliSec: Long): Boolean {
        mainContentPeriod?.let {
            val mainContentEndTime: Long =
                it.start + getMainContentPeriodDurationMs(ContentTime(it.duration)).timeMs
            return contentTimeInMilliSec in it.start..mainContentEndTime
        }
        return false
    }

    /**
     * Strictly beyond the end, so landing exactly on 90,000 in the example above does not count.
     */
    private fun isAfterMainContentEnd(seekEndPlayheadData: PlayheadData): Boolean {
        mainContentPeriod?.let {
            val mainContentEndTime: Long =
                it.start + getMainContentPeriodDurationMs(ContentTime(it.duration)).timeMs
            return seekEndPlayheadData.contentPlayheadMs.timeMs > mainContentEndTime
        }
        return false
    }

    private fun reportSeekEndAfterMainPeriodIfNeeded(
        seekStartPlayheadData: PlayheadData,
        seekEndPlayheadData: PlayheadData
    ) {
        // Local copies allow smart casts of the mutable fields.
        val mainContentPeriodEndSec = mainContentPeriodEndSec
        val contentMetadata = contentMetadata
        if (mainContentPeriodEndSec == null || contentMetadata == null) return
        if (isInMainContent(seekStartPlayheadData) && isAfterMainContentEnd(seekEndPlayheadData)) {
            try {
                // The period end is shifted by toReportEvent, e.g. start 30 s, duration 3,600 s
                // and pre-main 30 s give 3,600. The catch only sees exceptions thrown while
                // building or starting the report.
                report(contentMetadata.toReportEvent(mainContentPeriodEndSec.toInt()))
            } catch (exception: Exception) {
                val contentId = contentMetadata.id
                PLogger.e(
                    LOG_TAG,
                    exception,
                    exception.message
                        ?: "Failed to report progress for $contentId"
                )
            }
        }
    }

    /**
     * Every consumer state event also arrives here, and events pushed here drive both pipelines.
     */
    fun onNewVideoPlayerState(playbackStateEvent: PlaybackStateEvent) {
        playerStateSubject.onNext(playbackStateEvent)
    }

    /**
     * clear() disposes the current subscriptions but leaves both containers usable.
     */
    fun release() {
        progressReportingDisposable.clear()
        compositeDisposable.clear()
    }

    /**
     * Failures are logged and then turned into completion by onErrorComplete, so the empty
     * subscribe never receives an error.
     */
    private fun report(event: ReportEvent) =
        progressReporter.report(
            event.contentMetadata,
            event.positionSec,
            event.mainContentDuration,
            currentPlaybackSessionId,
            event.creditStartTimeSec,
            event.playableStatus
        ).doOnError { e ->
            logReportError(e, event)
        }
            .doOnComplete {
                logReportSuccess(event)
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    private fun logReportSuccess(event: ReportEvent) {
        PLogger.d(
            "Reported id=${event.contentMetadata.id}" +
                ", position=${event.positionSec}" +
                ", mainContentDuration = ${event.mainContentDuration}" +
                ", creditStartTime = ${event.creditStartTimeSec}" +
                ", playableStatus = ${event.playableStatus} "
        )
    }

    private fun logReportError(
        e: Throwable,
        event: ReportEvent
    ) {
        PLogger.w(
            e.message ?: "",
            "Failed to report progress - id {${event.contentMetadata.id}} " +
                "position=${event.positionSec}. " +
                "retry? mainContentDuration = ${event.mainContentDuration}"
        )
    }

    /**
     * 15 s before the main duration, floored at 0: 3,600 gives 3,585 and 10 gives 0.
     */
    private fun getDefaultCST(): Double {
        return max(
            mainContentDurationSec - DEFAULT_SHORT_CST_POSITION,
            0.0
        )
    }

    private fun getCreditStartTime(creditStartTimeSec: Double?): Double? {
        // Live content reports no credit start.
        return if (isLiveContent) {
            null
        } else {
            creditStartTimeSec
        }
    }

    /**
     * The pre-main seconds are truncated before subtracting.
     */
    private fun getPositionRelativeToMainContent(positionInSeconds: Int): Int =
        positionInSeconds - preMainContentDurationSec.toInt()

    private fun getContentDurationSec() = convertMilliSecToSec(contentDurationFromTimeline).toDouble()

    /**
     * Live content reports DEFAULT_LIVE_DURATION instead of the known duration.
     */
    private fun getMainContentDurationSec(mainContentDurationSec: Double) =
        if (isLiveContent) DEFAULT_LIVE_DURATION else mainContentDurationSec

    /**
     * Computed once per stream info update from the rounded period start and the
     * mainContentDurationSec current at that moment.
     */
    private fun getMainContentPeriodEndSecOrNull() =
        if (mainContentPeriod != null) {
            convertMilliSecToSec(mainContentPeriod!!.start) + mainContentDurationSec
        } else {
            null
        }

    /**
     * Marker time minus the pre-main offset, e.g. marker 3,540,000 ms with pre-main 30.0 gives
     * 3,510.0. Without an END_CREDITS marker it uses getDefaultCST, which reads the already
     * updated mainContentDurationSec.
     */
    private fun StreamInfo?.getCreditStartTimeRelativeToMainContent(preMainContentDurationSec: Double): Double {
        return getCreditStartTimeFromVideoMarkerSec(this)
            ?.minus(preMainContentDurationSec) ?: getDefaultCST()
    }

    /**
     * Divides exactly and keeps fractional seconds, unlike convertMilliSecToSec; the first
     * END_CREDITS marker wins.
     */
    private fun getCreditStartTimeFromVideoMarkerSec(streamInfo: StreamInfo?): Double? =
        streamInfo?.videoMarkers?.let { markers ->
            markers.find { it.type == AnnotationType.END_CREDITS }?.start?.timeMs?.div(
                MILLISECONDS_PER_SECOND.toDouble()
            )
        }

    private fun StreamInfo?.getPreMainContentDurationSec() =
        convertMilliSecToSec(getPreMainContentDurationMs()).toDouble()

    /**
     * Adds 500 ms and then truncates, so non-negative values round half up.
     */
    private fun convertMilliSecToSec(milliSeconds: Long): Long =
        TimeUnit.MILLISECONDS.toSeconds(milliSeconds + MILLI_SEC_DELTA)

    /**
     * Snapshot handed from both pipelines to report().
     */
    data class ReportEvent(
        val contentMetadata: ContentMetadata,
        val positionSec: Int,
        val mainContentDuration: Double,
        val playbackSessionId: String,
        val creditStartTimeSec: Double?,
        val playableStatus: String?
    )

    companion object {
        private const val LOG_TAG = "ProgressReporterPlugin"
        // Sentinel sent as the main duration for live content.
        private const val DEFAULT_LIVE_DURATION = -1.0
        private const val MILLI_SEC_DELTA = 500
        private const val PERIOD_TYPE_MAIN = "main"
        private const val DEFAULT_SHORT_CST_POSITION = 15.0
        private const val MILLISECONDS_PER_SECOND = 1000
    }
}
