/*
 * Drives the metadata shown with the player controls: playback events write the title, subtitle,
 * channel name and channel image URL into LiveData and recompute three visibility flags. Every
 * flag passes through shouldShowMetadata, which combines control visibility, loading, scrub or
 * trickplay state, the cinematic start and prohibited playback APIs, and then checks per-element
 * config visibility or image presence. A content change starts at onPlaybackInfoResolutionStart,
 * which resets state and hides everything. The first play, the end of buffering or the end of a
 * scrub then reveals the metadata. Element config updates arrive through an Rx subscription kept
 * in disposables.
 */
package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ContentType
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getChannelImageUrlOrNull
import com.veltavo.player.common.models.getContentPlaylistIdOrNull
import com.veltavo.player.metadataupdater.ContentMetaDataUpdater
import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.Rect
import com.veltavo.player.ui.common.util.ResourceProvider
import com.veltavo.player.utils.isNotNull
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.SubtitleMetadataTextConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.TitleMetadataTextConfig
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.kotlin.addTo

internal class MediaMetadataViewModel(
    playerId: PlayerId,
    id: String,
    visibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>,
    private val playerEvents: EventConsumer,
    private val config: PlayerControlsOverlayConfig,
    private val resourceProvider: ResourceProvider,
    private val contentMetaDataUpdater: ContentMetaDataUpdater
) : BasePlayerControlsViewModel(
    playerId = playerId,
    id = id,
    eventConsumer = playerEvents,
    visibilityManager = visibilityManager,
    config = config,
    contentMetaDataUpdater = contentMetaDataUpdater
),
    MediaMetadataContract.DataBindings,
    TimebarContract.ViewActionDelegate {

    /**
     * Holds the displayed title; for Episode content this is the metadata subtitle, as chosen by
     * getTitleAndSubtitle.
     */
    override val title = MutableLiveData<String>()
    override val subTitle = MutableLiveData<String>()
    override val channelName = MutableLiveData<String>()
    /**
     * Visibility flags start false, so a view that observes before any event shows nothing.
     */
    override val titleVisibility = MutableLiveData<Boolean>(false)
    override val subtitleVisibility = MutableLiveData<Boolean>(false)
    override val virtualChannelImageVisibility = MutableLiveData<Boolean>(false)
    override val virtualChannelImageUrl = MutableLiveData<String?>()


    /**
     * Scrub and trickplay starts set this same flag, so a stop from either one clears it.
     */
    private var isScrubOrTrickplayActive = false
    /**
     * True from playback info resolution until play or the end of buffering; while true,
     * shouldShowMetadata returns false.
     */
    private var isLoading = false
    /**
     * Reset for each new content; the first play after that reveals metadata and ends the
     * cinematic start.
     */
    private var hasPlayed = false

    /**
     * Starts empty, so METADATA is not prohibited until a change event says so.
     */
    private var updatedProhibitedPlaybackApis: Set<PlaybackApis> = setOf()

    init {
        observePlayerElementConfig()
        initEventObservers()
    }

    /**
     * isPlaying is not read: any play or pause event ends loading, but only the first one after a
     * content change calls showMetaData.
     */
    override fun onPlayPause(isPlaying: Boolean) {
        isLoading = false
        if (!hasPlayed) {
            hasPlayed = true
            showMetaData()
        }
    }

    /**
     * Resets per-content state and hides all elements before filling in the new values, so the
     * previous content's metadata is hidden while the new one loads. Example: an Episode with
     * seasonNumber 2 and episodeNumber 5 gets its metadata subtitle as title and its metadata
     * title, formatted through getSubTitle, as subtitle.
     */
    override fun onPlaybackInfoResolutionStart(contentMetadata: ContentMetadata) {
        super.onPlaybackInfoResolutionStart(contentMetadata)
        isLoading = true
        hasPlayed = false
        isScrubOrTrickplayActive = false
        hideMetaData()
        val titleSubtitlePair = getTitleAndSubtitle(contentMetadata)
        title.value = titleSubtitlePair.component1()
        subTitle.value = getSubTitle(contentMetadata, titleSubtitlePair.component2())
        // Non-channel content or a missing channel name yields an empty string rather than null.
        channelName.value = getChannelName(contentMetadata) ?: ""
        // Set after hideMetaData; shouldShowVirtualChannelImage reads this value later to decide
        // whether the image may show.
        virtualChannelImageUrl.value = getChannelImageUrl(contentMetadata)
    }

    /**
     * Buffering counts as loading and hides metadata only before the first play; later buffering
     * changes nothing visible.
     */
    override fun onBufferingIndicatorVisible() {
        isLoading = !hasPlayed
        if (!hasPlayed) hideMetaData()
    }

    /**
     * Clears loading even before the first play; showMetaData still applies the cinematic start
     * and the other conditions.
     */
    override fun onBufferingIndicatorHidden() {
        isLoading = false
        showMetaData()
    }

    /**
     * The parameter is not read; each flag is recomputed through shouldShowMetadata, which reads
     * canShowControls.
     */
    override fun onControlShowUpdate(canShowControls: Boolean) {
        titleVisibility.value = shouldShowTitleMetadata()
        subtitleVisibility.value = shouldShowSubtitleMetadata()
        virtualChannelImageVisibility.value = shouldShowVirtualChannelImage()
    }

    /**
     * Unlike resolution start, this writes the subtitle as is, without the season and episode
     * formatting of getSubTitle.
     */
    override fun onMediaMetadataUpdate(currentContentMetadata: ContentMetadata) {
        val titleSubtitlePair = getTitleAndSubtitle(currentContentMetadata)
        title.value = titleSubtitlePair.component1()
        subTitle.value = titleSubtitlePair.component2()
    }

    /**
     * Stores the set first because shouldShowMetadata reads it, then recomputes all three flags; a
     * set containing METADATA hides them all.
     */
    override fun onProhibitedPlaybackApisChangeEvent(prohibitedPlaybackApis: Set<PlaybackApis>) {
        updatedProhibitedPlaybackApis = prohibitedPlaybackApis
        titleVisibility.value = shouldShowTitleMetadata()
        subtitleVisibility.value = shouldShowSubtitleMetadata()
        virtualChannelImageVisibility.value = shouldShowVirtualChannelImage()
    }

    private fun getChannelName(contentMetadata: ContentMetadata): String? {
        // Only Channel stream mode looks up a channel name; other modes return null without a
        // warning.
        if (contentMetadata.initialStreamMode == StreamMode.Channel) {
            // Live linear programs carry the channel name in the metadata extras.
            val channelName =
                contentMetadata.extras?.get("CHANNEL_NAME") as? String
            if (channelName == null) {
                PLogger.w("MediaMetadataViewModel", "Missing a channel name of a live linear program")
            }
            return channelName
        }
        return null
    }

    private fun getChannelImageUrl(contentMetadata: ContentMetadata): String? {
        val channelImageUrl = contentMetadata.getChannelImageUrlOrNull()
        val playlistId = contentMetadata.getContentPlaylistIdOrNull()
        // Returns the image URL only when a playlist id exists; otherwise null, which keeps the
        // virtual channel image hidden.
        if (playlistId.isNotNull()) {
            return channelImageUrl
        }
        return null
    }

    /**
     * Example: isVisibleOnStart false and hasPlayed false gives true, which keeps metadata hidden
     * until the first play.
     */
    internal fun isCinematicStart() = !hasPlayed && !config.isVisibleOnStart

    /**
     * Writes false directly, bypassing shouldShowMetadata.
     */
    private fun hideMetaData() {
        titleVisibility.value = false
        subtitleVisibility.value = false
        virtualChannelImageVisibility.value = false
    }

    private fun showMetaData() {
        titleVisibility.value = shouldShowTitleMetadata()
        subtitleVisibility.value = shouldShowSubtitleMetadata()
        virtualChannelImageVisibility.value = shouldShowVirtualChannelImage()
    }

    // Metadata is shown only when controls can be shown, nothing is loading or being scrubbed,
    // the cinematic start is over and metadata is not a prohibited playback API.
    internal fun shouldShowMetadata() = canShowControls && !isLoading && !isScrubOrTrickplayActive && !isCinematicStart() &&
            !updatedProhibitedPlaybackApis.contains(PlaybackApis.METADATA)

    private fun shouldShowSubtitleMetadata() =
        currentElementConfig.subtitleMetadataTextConfig.isVisible && shouldShowMetadata()

    private fun shouldShowTitleMetadata() =
        currentElementConfig.titleMetadataTextConfig.isVisible && shouldShowMetadata()

    /**
     * Depends on the image URL rather than element config, so config updates do not re-evaluate
     * it.
     */
    private fun shouldShowVirtualChannelImage() =
        virtualChannelImageUrl.value.isNotNull() && shouldShowMetadata()

    private fun observePlayerElementConfig() {
        // The subscription is added to disposables; only title and subtitle visibility react to
        // config changes.
        config.elementConfigObservable
            .subscribe { elementConfig ->
                // Only re-evaluate the elements whose configured visibility changed.
                val prevElementConfig = currentElementConfig
                // prevElementConfig must be read before this assignment, or the update helpers
                // would compare the new config with itself and never see a change.
                currentElementConfig = elementConfig
                updateTitleVisibility(prevElementConfig.titleMetadataTextConfig)
                updateSubtitleVisibility(prevElementConfig.subtitleMetadataTextConfig)
            }.also {
                it.addTo(disposables)
            }
    }

    override fun timebarInitialized(scrubberPoint: Point?) {
    }

    override fun setScrubberCoordinatesProvider(provider: () -> Point) {
    }

    override fun setTimebarRectProvider(provider: () -> Rect) {
    }

    /**
     * Scrubbing reuses trickplay handling, so both share isScrubOrTrickplayActive.
     */
    override fun scrubStart(scrubberPoint: Point, toPositionMS: ContentTime) =
        trickplayStart(scrubberPoint, toPositionMS)

    override fun scrubMove(scrubberPoint: Point, toPositionMS: ContentTime) {
    }

    override fun scrubStop(scrubberPoint: Point, toPositionMS: ContentTime) =
        trickplayStop(scrubberPoint, toPositionMS)

    override fun trickplayStart(scrubberPoint: Point, toPositionMS: ContentTime?) {
        isScrubOrTrickplayActive = true
        hideMetaData()
    }

    override fun trickplayMove(scrubberPoint: Point, toPositionMS: ContentTime) {
    }

    /**
     * Clears the flag whether a trickplay or a scrub set it; showMetaData still applies all other
     * conditions.
     */
    override fun trickplayStop(scrubberPoint: Point, toPositionMS: ContentTime?) {
        isScrubOrTrickplayActive = false
        showMetaData()
    }

    override fun skipAction(toPositionMs: Long) {
    }

    private fun updateTitleVisibility(prevConfig: TitleMetadataTextConfig) {
        // Writes only when the configured visibility flips, so other config changes leave the
        // title flag untouched.
        if (currentElementConfig.titleMetadataTextConfig.isVisible != prevConfig.isVisible) {
            titleVisibility.value = shouldShowTitleMetadata()
        }
    }

    private fun updateSubtitleVisibility(prevConfig: SubtitleMetadataTextConfig) {
        if (currentElementConfig.subtitleMetadataTextConfig.isVisible != prevConfig.isVisible) {
            subtitleVisibility.value = shouldShowSubtitleMetadata()
        }
    }

    /*  The subtitle format depends on whether a season string (from the season number or,
        failing that, the season label) and an episode number are present.
     */
    internal fun getSubTitle(contentMetadata: ContentMetadata, newSubtitle: String): String {
        // A season number takes precedence over a season label; with neither, seasonString stays
        // null.
        val seasonString = when {
            contentMetadata.seasonNumber != null ->
                resourceProvider.getString(
                    R.string.psdk_beam_pco_subtitle_season_number_format,
                    contentMetadata.seasonNumber
                )
            contentMetadata.seasonLabel != null ->
                resourceProvider.getString(
                    R.string.psdk_beam_pco_subtitle_season_label_format,
                    contentMetadata.seasonLabel
                )
            else -> null
        }
        // Picks one of four formats by whether a season string and an episode number are present;
        // for example, a season label only with episodeNumber 3 picks the season_episode format.
        val titleConfig = when {
            seasonString != null && contentMetadata.episodeNumber != null ->
                R.string.psdk_beam_pco_subtitle_season_episode_format
            seasonString != null && contentMetadata.episodeNumber == null ->
                R.string.psdk_beam_pco_subtitle_season_noepisode_format
            seasonString == null && contentMetadata.episodeNumber != null ->
                R.string.psdk_beam_pco_subtitle_noseason_episode_format
            else ->
                R.string.psdk_beam_pco_subtitle_noseason_noepisode_format
        }
        // Every format receives the same three arguments in the same order, with absent parts
        // passed as empty strings.
        return resourceProvider.getString(
            titleConfig,
            seasonString ?: "",
            contentMetadata.episodeNumber ?: "",
            newSubtitle
        )
    }

    private fun getTitleAndSubtitle(metadata: ContentMetadata): Pair<String, String> {
        // For Episode content the pair is swapped: the metadata subtitle becomes the displayed
        // title and the metadata title the subtitle.
        return if (metadata.contentType == ContentType.Episode) {
            Pair(metadata.subtitle, metadata.title)
        } else {
            Pair(metadata.title, metadata.subtitle)
        }
    }
}
