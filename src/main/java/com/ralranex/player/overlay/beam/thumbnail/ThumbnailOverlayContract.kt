package com.ralranex.player.overlay.beam.thumbnail

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.ui.Point

/**
 * Groups the view, data bindings, view-model and error types that the thumbnail overlay pieces
 * share.
 */
class ThumbnailOverlayContract {
    /**
     * Carries both where the scrubber sits in the window and the timestamp text shown for that
     * position.
     */
    data class ThumbnailPositionData(val scrubberPositionInWindow: Point, val playbackPositionTimestamp: String)

    data class ThumbnailError(val message: String, val type: ThumbnailErrorType)

    interface View {
        /**
         * Initializes the view with the given data bindings and sets the view action delegate
         * to the specified one for triggering actions.
         *
         * @param dataBindings The data bindings to be applied to the view.
         * @param viewActionDelegate The view action delegate for triggering actions.
         */
        fun initThumbnailOverlayView(dataBindings: DataBindings, viewActionDelegate: ViewActionDelegate)

        /**
         * Sets the custom styling overrides for the thumbnail overlay.
         *
         * @param stylingOverrides The custom styling overrides for the thumbnail overlay.
         */
        fun setStylingOverrides(stylingOverrides: StylingOverrides)

        /**
         * Removes the view observers using the given data bindings.
         *
         * @param dataBindings The data bindings for the observers to be removed.
         */
        fun removeObservers(dataBindings: DataBindings)
    }

    // Actions invoked by the user on the thumbnail view.
    interface ViewActionDelegate {
        /**
         * Invoked when thumbnail container width changes on currently loaded stream.
         */
        fun thumbnailContainerWidthChangeAction(thumbnailContainerWidth: Int)
    }

    /**
     * The view observes these in initThumbnailOverlayView; removeObservers must receive the same
     * instance so the matching observers are detached.
     */
    interface DataBindings {
        val shouldShowPreviewThumbnail: LiveData<Boolean>
        val thumbnailBitmap: LiveData<Bitmap>
        val thumbnailOverlayBitmap: LiveData<Bitmap>
        val thumbnailPositionData: LiveData<ThumbnailPositionData>
        val thumbnailError: LiveData<ThumbnailError>
        val playheadTimestampVisibility: LiveData<Boolean>
        val thumbnailMargin: LiveData<Int>
    }

    interface ViewModel {
        /**
         * Called when the view model is no longer needed.
         * This method should handle any cleanup that needs to be
         * done before destruction, to prevent any potential
         * memory leaks.
         */
        fun release()
    }

    /**
     * Carried in ThumbnailError together with a message, so the view can tell a missing track
     * apart from a failed load.
     */
    enum class ThumbnailErrorType {
        NO_IMAGE_TRACK_AVAILABLE,
        NO_THUMBNAIL_AVAILABLE,
        THUMBNAIL_LOAD_FAILED
    }
}
