/*
 * Shows a debug overlay of playback details. The view inflates its layout into itself when it is
 * built. After initPlayerDebugOverlayView supplies the data bindings and an action delegate, it
 * observes each binding with one lifecycle owner and writes each emitted value into a formatted
 * label. Every bind method passes its nullable value through getFormattedLabel, which turns null
 * into "Unknown"; text tracks use "Off" instead and a missing program date time shows "None". The
 * error and instrumentation bindings also show or hide whole sections. In the other direction,
 * once attached, the view watches the parent's layout and reports size changes to the delegate,
 * which therefore has to be set first.
 */
package com.ralranex.player.overlay.beam.playerdebug

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.DividerItemDecoration

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.ui.Size
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.playerdebug.databinding.PsdkBeamPdoViewBinding
import com.ralranex.player.overlay.beam.playerdebug.instrumentation.InstrumentationItemAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * All observers share one viewLifecycleOwner. A new OverlayViewLifecycleOwner is created for each
 * view unless the caller passes one in.
 */
internal class PlayerDebugOverlayView constructor(
    context: Context,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) :
    FrameLayout(context),
    PlayerDebugOverlayContract.View {

    /**
     * Set only in initPlayerDebugOverlayView; being lateinit, any read before that call throws
     * instead of returning null.
     */
    private lateinit var dataBindings: PlayerDebugOverlayContract.DataBindings

    /**
     * Also read from the parent layout listener, so a parent size change before
     * initPlayerDebugOverlayView would hit an uninitialised property.
     */
    private lateinit var viewActionsDelegate: PlayerDebugOverlayContract.ViewActionDelegate

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * at construction and the binding is usable before init.
     */
    private val binding: PsdkBeamPdoViewBinding =
        PsdkBeamPdoViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun initPlayerDebugOverlayView(
        dataBindings: PlayerDebugOverlayContract.DataBindings,
        viewActionsDelegate: PlayerDebugOverlayContract.ViewActionDelegate
    ) {
        this.dataBindings = dataBindings
        this.viewActionsDelegate = viewActionsDelegate
        // Observers are registered only after both fields are assigned, because the bind callbacks
        // and the layout listener read them.
        observeDataBindings()
    }

    private fun observeDataBindings() {
        // When contentGeneralContainer is null, no observer is registered for any section and
        // every label keeps the text from its layout.
        if (binding.contentGeneralContainer == null) return

        observeGeneralDataBindings()
        observeVideoDataBindings()
        observeAudioDataBindings()
        observeTrackDataBindings()
        observePlayheadDataBindings()
        observeInstrumentationDataBindings()
    }

    private fun observeGeneralDataBindings() {
        // Each observer passes the emitted value, which may be null, to its bind method, so a
        // cleared binding resets the label to "Unknown" rather than leaving the old text.
        dataBindings.contentMetadata.observe(viewLifecycleOwner) { bindContentMetadata(it) }
        dataBindings.playbackSessionId.observe(viewLifecycleOwner) { bindSessionId(it) }
        dataBindings.streamInfo.observe(viewLifecycleOwner) { bindStreamInfo(it) }
        dataBindings.playerDimensions.observe(viewLifecycleOwner) { bindPlayerDimensions(it) }
        dataBindings.error.observe(viewLifecycleOwner) { bindPlaybackError(it) }
    }

    private fun observeVideoDataBindings() {
        dataBindings.videoCodec.observe(viewLifecycleOwner) { bindVideoCodec(it) }
        dataBindings.videoFrameRate.observe(viewLifecycleOwner) { bindVideoFrameRate(it) }
        dataBindings.videoBitrate.observe(viewLifecycleOwner) { bindVideoBitrate(it) }
        dataBindings.videoResolution.observe(viewLifecycleOwner) { bindVideoResolution(it) }
        dataBindings.videoDynamicRange.observe(viewLifecycleOwner) { bindVideoDynamicRange(it) }
    }

    private fun observeAudioDataBindings() {
        dataBindings.audioCodec.observe(viewLifecycleOwner) { bindAudioCodec(it) }
        dataBindings.audioBitrate.observe(viewLifecycleOwner) { bindAudioBitrate(it) }
    }

    private fun observeTrackDataBindings() {
        dataBindings.audioTrack.observe(viewLifecycleOwner) { bindAudioTrack(it) }
        dataBindings.textTrack.observe(viewLifecycleOwner) { bindTextTrack(it) }
    }

    private fun observePlayheadDataBindings() {
        dataBindings.playhead.observe(viewLifecycleOwner) { bindPlayheadData(it) }
    }

    private fun observeInstrumentationDataBindings() {
        dataBindings.instrumentationItemAdapter.observe(viewLifecycleOwner) {
            bindInstrumentationAdapter(it)
        }
    }

    private fun bindAudioCodec(codec: String?) {
        // For example, a null codec fills the format string with "Unknown", while "aac" is
        // inserted unchanged.
        binding.contentAudioContainer.audioCodecLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_audio_codec_label_formatted,
            codec
        )
    }

    private fun bindAudioBitrate(bitrate: Int?) {
        binding.contentAudioContainer.audioBitrateLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_audio_bitrate_label_formatted,
            bitrate?.toString()
        )
    }

    /**
     * One metadata object fills labels in two containers: the content id in the general section
     * and the initial stream mode in the stream info section.
     */
    private fun bindContentMetadata(metaData: ContentMetadata?) {
        binding.contentGeneralContainer.contentIdLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_general_content_id_label_formatted,
            metaData?.id
        )
        binding.contentStreaminfoContainer.streamModeLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_streaminfo_mode_label_formatted,
            metaData?.initialStreamMode?.toString()
        )
    }

    private fun bindSessionId(sessionId: String?) {
        binding.contentGeneralContainer.sessionIdLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_general_session_id_label_formatted,
            sessionId
        )
    }

    /**
     * One StreamInfo fills three labels across two containers; a null drm or a null schema each
     * give "Unknown" for the DRM label only.
     */
    private fun bindStreamInfo(streamInfo: StreamInfo?) {
        binding.contentGeneralContainer.cdnLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_general_cdn_label_formatted,
            streamInfo?.cdn
        )
        binding.contentGeneralContainer.drmLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_general_drm_scheme_formatted,
            streamInfo?.drm?.schema?.toString()
        )
        binding.contentStreaminfoContainer.streamTypeLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_streaminfo_type_label_formatted,
            streamInfo?.type?.toString()
        )
    }

    private fun bindPlayerDimensions(dimensions: Size?) {
        binding.contentGeneralContainer.playerDimensionsLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_general_player_dimensions_label_formatted,
            dimensions?.toDisplayString()
        )
    }

    private fun bindPlaybackError(error: PlaybackStateEvent.ErrorEvent?) {
        // A non-null error shows the code and message labels and the error container, which holds
        // the exception's toString.
        if (error != null) {
            binding.contentStreaminfoContainer.lastErrorCodeLabelText.visibility = View.VISIBLE
            binding.contentStreaminfoContainer.lastErrorMessageLabelText.visibility = View.VISIBLE
            binding.contentStreaminfoContainer.lastErrorCodeLabelText.text = getFormattedLabel(
                R.string.psdk_beam_pdo_streaminfo_lasterror_code_label_formatted,
                error.errorCode.toString()
            )
            binding.contentStreaminfoContainer.lastErrorMessageLabelText.text = getFormattedLabel(
                R.string.psdk_beam_pdo_streaminfo_lasterror_message_label_formatted,
                error.errorMessage
            )
            binding.contentErrorContainer.debugOverlayErrorMessageContent.text =
                error.exception.toString()
            binding.contentErrorContainer.debugOverlayErrorMessageContainer.visibility = View.VISIBLE
        } else {
            // A null error only hides the three views, so their old text stays and reappears with
            // the next error's values.
            binding.contentStreaminfoContainer.lastErrorCodeLabelText.visibility = View.GONE
            binding.contentStreaminfoContainer.lastErrorMessageLabelText.visibility = View.GONE
            binding.contentErrorContainer.debugOverlayErrorMessageContainer.visibility = View.GONE
        }
    }

    private fun bindInstrumentationAdapter(adapter: InstrumentationItemAdapter?) {
        // A null adapter hides the whole instrumentation container; a non-null one is set on the
        // RecyclerView and the container is shown.
        if (adapter != null) {
            // The divider decoration is added only when the drawable resolves; the adapter is set
            // either way.
            context.getDrawable(R.drawable.psdk_beam_pdo_instrumentation_item_divider)?.let { drawable ->
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(drawable)
                }.let {
                    binding.contentInstrumentationContainer.instrumentationRecyclerView.addItemDecoration(it)
                }
            }
            binding.contentInstrumentationContainer.instrumentationRecyclerView.adapter = adapter
            binding.contentInstrumentationContainer.root.visibility = View.VISIBLE
        } else {
            binding.contentInstrumentationContainer.root.visibility = View.GONE
        }
    }

    @Suppress("MagicNumber")
    private fun bindPlayheadData(playhead: PlayheadData?) {
        // Playhead milliseconds are shown as seconds, for example a timeMs of 1500 becomes
        // "1.50000"; a null playhead or time gives "Unknown".
        binding.contentPlayheadContainer.playheadContentLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_playhead_content_label_formatted,
            getSecondsStringForMilliseconds(playhead?.contentPlayheadMs?.timeMs)
        )
        binding.contentPlayheadContainer.playheadStreamLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_playhead_stream_label_formatted,
            getSecondsStringForMilliseconds(playhead?.streamPlayheadMs?.timeMs)
        )
        // A playhead with no program date time shows "None", while a null playhead shows
        // "Unknown".
        binding.contentPlayheadContainer.playheadPdtLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_playhead_pdt_label_formatted,
            playhead?.getPDTDateTimeString()
        )
    }

    private fun bindAudioTrack(track: Track.AudioTrack?) {
        binding.contentAudioContainer.audioLanguageLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_track_language_label_formatted,
            track?.language
        )
        binding.contentAudioContainer.audioLabelLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_track_label_label_formatted,
            track?.label
        )
        binding.contentAudioContainer.audioRoleLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_track_role_label_formatted,
            track?.role?.toString()
        )
    }

    /**
     * The "Off" fallback is applied before getFormattedLabel, so text track labels never show
     * "Unknown": both a null track and a present track with a null field show "Off".
     */
    private fun bindTextTrack(track: Track.TextTrack?) {
        binding.contentTextContainer.textLanguageLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_track_language_label_formatted,
            track?.language ?: OFF_VALUE_TEXT
        )
        binding.contentTextContainer.textLabelLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_track_label_label_formatted,
            track?.label ?: OFF_VALUE_TEXT
        )
        binding.contentTextContainer.textRoleLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_track_role_label_formatted,
            track?.role?.toString() ?: OFF_VALUE_TEXT
        )
    }

    private fun bindVideoCodec(codec: String?) {
        binding.contentVideoContainer.videoCodecLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_video_codec_label_formatted,
            codec
        )
    }

    private fun bindVideoFrameRate(fps: Float?) {
        binding.contentVideoContainer.videoFrameRateLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_video_fps_label_formatted,
            fps?.toString()
        )
    }

    private fun bindVideoBitrate(bitrate: Int?) {
        binding.contentVideoContainer.videoBitrateLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_video_bitrate_label_formatted,
            bitrate?.toString()
        )
    }

    private fun bindVideoResolution(resolution: Size?) {
        binding.contentVideoContainer.videoResolutionLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_video_resolution_label_formatted,
            resolution?.toDisplayString()
        )
    }

    private fun bindVideoDynamicRange(dynamicRangeType: DynamicRangeType?) {
        // Shows the type's value string, not its enum name.
        binding.contentVideoContainer.videoDynamicRangeLabelText.text = getFormattedLabel(
            R.string.psdk_beam_pdo_video_dynamic_range_label_formatted,
            dynamicRangeType?.value
        )
    }

    /**
     * The resource is used as a format string, with the value, or "Unknown" for null, as its
     * argument.
     */
    private fun getFormattedLabel(formatResId: Int, value: String?): String {
        return context.resources.getString(formatResId, value ?: UNKNOWN_VALUE_TEXT)
    }

    /**
     * Registers the listener each time the view is attached. The parent is cast to View, which
     * throws if the view is attached without a parent View.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as View).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop
            , oldRight, oldBottom ->
            onParentLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    private fun onParentLayoutChanged(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Sizes come from edges, for example left 0 and right 1920 against old edges 0 and 1280
        // give width 1920 and old width 1280, so the delegate receives the new size.
        val width = right - left
        val height = bottom - top
        val oldWidth = oldRight - oldLeft
        val oldHeight = oldBottom - oldTop
        // A layout pass that moves the parent without resizing it is ignored, and so is a repeat
        // of the same size.
        if (width != oldWidth || height != oldHeight) {
            viewActionsDelegate.onParentViewSizeChanged(
                Size(
                    width,
                    height
                )
            )
        }
    }

    private fun PlayheadData.getPDTDateTimeString(): String {
        // pdtData is read as milliseconds since the epoch by Date; zero or negative values mean no
        // program date time and give "None".
        return if (pdtData > 0L) PDT_DATE_FORMAT.format(Date(pdtData)) + " GMT" else
            NONE_VALUE_TEXT
    }

    /**
     * Dividing by the Double constant keeps the fraction; %.5f uses the default locale, so some
     * locales print a comma as the separator.
     */
    private fun getSecondsStringForMilliseconds(milliseconds: Long?): String? =
        milliseconds?.let { String.format("%.5f", milliseconds / MILLISECONDS_PER_SECONDS) }

    /**
     * For example, a width of 1920 and a height of 1080 give "1920x1080".
     */
    private fun Size.toDisplayString(): String {
        return "${this.width}x${this.height}"
    }

    public companion object {
        // Formats the program date time; shown with a " GMT" suffix
        val PDT_DATE_FORMAT = SimpleDateFormat("dd MMM yyyy HH:mm:ss").apply {
            // Fixing the zone to GMT makes the output independent of the device time zone and
            // matches the " GMT" suffix added by getPDTDateTimeString.
            timeZone = TimeZone.getTimeZone("GMT")
        }

        /**
         * A Double so that the millisecond division is floating point; an integer divisor would
         * drop the fractional seconds.
         */
        const val MILLISECONDS_PER_SECONDS = 1000.0

        /**
         * Used by getFormattedLabel whenever a bound value is null.
         */
        const val UNKNOWN_VALUE_TEXT = "Unknown"
        /**
         * Used only for text track fields.
         */
        const val OFF_VALUE_TEXT = "Off"
        /**
         * Used only when the program date time is zero or negative.
         */
        const val NONE_VALUE_TEXT = "None"
    }
}
