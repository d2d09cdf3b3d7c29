package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.LiveData
import kotlin.Function0 as Provider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.models.SeekBarThemeStyling
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.Rect

/**
 * The TimebarContract is responsible for describing interactions between views and view models.
 * Here we will provide contracts to specify the following:
 *
 * 1. A [DataBindings] which specifies the LiveData properties to be observed by a UI component
 * 2. A [ViewActionDelegate] which specifies the actions to be delegated to other components when the UI component is interacted with
 * 3. A [View] which specifies the contract a view needs to conform to
 *
 */
interface TimebarContract {

    /**
     * The ViewActionDelegate is used to describe the actions that a UI component should be
     * interacted with by the view. In this case, the actions would be ui specific logic and
     * action handlers to perform when the timebar UI component is interacted with.
     */
    interface ViewActionDelegate {
        /**
         * Called when ready to store scrubber x,y coordinates or pass it down the chain
         * @param scrubberPoint Point which holds data of x & y scrubber positions
         * @param toPositionMS Current scrubber progress in milliseconds
         */
        fun scrubStart(scrubberPoint: Point, toPositionMS: ContentTime)

        /**
         * Called when scrubber is moved to a new position, will pass down updated progress.
         * @param scrubberPoint Point which holds data of x & y scrubber positions
         * @param toPositionMS Current scrubber progress in milliseconds
         */
        fun scrubMove(scrubberPoint: Point, toPositionMS: ContentTime)

        /**
         * Called when scrubber is stopped and seeking is to commence at current scrubber position
         * @param scrubberPoint Point which holds data of x & y scrubber positions
         * @param toPositionMS Current scrubber progress in milliseconds
         */
        fun scrubStop(scrubberPoint: Point, toPositionMS: ContentTime)

        /**
         * Called when ready to store scrubber x,y coordinates or pass it down the chain
         * @param scrubberPoint Point which holds data of x & y scrubber positions
         * @param toPositionMS Current scrubber progress in milliseconds
         */
        fun trickplayStart(scrubberPoint: Point, toPositionMS: ContentTime?)

        /**
         * Called when scrubber is moved to a new position, will pass down updated progress.
         * @param scrubberPoint Point which holds data of x & y scrubber positions
         * @param toPositionMS Current scrubber progress in milliseconds
         */
        fun trickplayMove(scrubberPoint: Point, toPositionMS: ContentTime)

        /**
         * Called when scrubber is stopped and seeking is to commence at current scrubber position
         * @param scrubberPoint Point which holds data of x & y scrubber positions
         * @param toPositionMS Current scrubber progress in milliseconds
         */
        fun trickplayStop(scrubberPoint: Point, toPositionMS: ContentTime?)

        /**
         *  Skip action
         *  @param toPositionMs Current scrubber progress in milliseconds
         */
        fun skipAction(toPositionMs: Long)

        /**
         * Delegate to setup a listener callback to return the seekbar rect whenever changed
         * @param callback Callback emitting the current seekbar rect
         */
        fun setTimebarRectProvider(callback: Provider<Rect>)

        /**
         * Delegate to setup a callback to return the scrubber image coordinates
         * @param callback Callback emitting the current scrubber image coordinates
         */
        fun setScrubberCoordinatesProvider(callback: Provider<Point>)

        /**
         * scrubberPoint defaults to null, so callers may report initialization without a scrubber
         * position.
         */
        fun timebarInitialized(scrubberPoint: Point? = null)
    }

    /**
     * The DataBindings is used to specify the
     * LiveData propertied observable on a UI component
     */
    interface DataBindings {
        /**
         * Duration and playhead arrive as ContentTime values, while their label text comes
         * separately through durationTimeStamp and playheadTimestampLabel as preformatted strings.
         */
        val timebarDurationMS: LiveData<ContentTime>
        val timebarPlayheadMS: LiveData<ContentTime>
        val liveEdgeDurationMS: LiveData<ContentTime>
        val durationTimeStamp: LiveData<String>
        val playheadTimestampLabel: LiveData<String>
        /**
         * Emits a VisibilityState whose defaults hide the duration label and timebar but show the
         * scrubber.
         */
        val visibilityState: LiveData<VisibilityState>
        val seekbarStyling: LiveData<SeekBarThemeStyling>
        /**
         * Colour bindings carry plain Int values, separate from the SeekBarThemeStyling emitted by
         * seekbarStyling.
         */
        val timeBarPlayedAndScrubberColour: LiveData<Int>
        val liveStreamTimebarUnplayedColour: LiveData<Int>
        val playheadTimestampVisibility: LiveData<Boolean>
        val timebarPlayheadPositionPlaceholderViewVisibility: LiveData<Boolean>
        /**
         * These breaks are given only as ContentTime starts with no AdBreakRange, whereas the next
         * binding pairs each range with its start.
         */
        val emptyAdBreakContentTimeStarts: LiveData<List<ContentTime>>
        val adBreaksWithContentTimeStarts: LiveData<List<Pair<AdBreakRange, ContentTime>>>
        /**
         * Emitted as a plain Long rather than a ContentTime, unlike the other time bindings.
         */
        val keyTimeIncrementValue: LiveData<Long>
    }

    /**
     * The View is responsible for holding the DataBindings and ViewActionDelegates
     * required to bootstrap the view.
     * Holds the initTimebar function to bootstrap the timebar
     */
    interface View {
        /**
         * Method used to bootstrap the timebar
         * @param actionDelegate The ViewActionDelegate contract to be injected to the timebar view
         * when interacted with
         * @param dataBindings The DataBindings object holding the live data observables
         */
        fun initTimebar(actionDelegate: ViewActionDelegate, dataBindings: DataBindings)

        /**
         * Takes the DataBindings whose LiveData the view observes, so the view can stop observing
         * the same instance that was passed to initTimebar.
         */
        fun removeObservers(dataBindings: DataBindings)
    }

    /**
     * Wrapper class for UI data for timebar visibility
     * @param durationLabelVisibility boolean value for duration label visibility
     * @param timebarVisibility boolean value for timebar visibility
     * @param scrubberVisibility boolean value for scrubber visibility
     */
    data class VisibilityState(
        val durationLabelVisibility: Boolean = false,
        val timebarVisibility: Boolean = false,
        val scrubberVisibility: Boolean = true
    )
}
