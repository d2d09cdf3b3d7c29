/*
 * Watches DRM key statuses against the key ids of the currently selected tracks. When a selected
 * track's key is reported as output not allowed, it requests the lowest video protection
 * restriction and publishes a recoverable error. Track changes observed on the main thread and
 * status lists passed to onKeyStatusChanged each replace their own snapshot, then rerun one shared
 * check.
 */
package com.veltavo.player.drm

import android.media.MediaDrm
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.drm.PsshDrmAtomUtil
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import androidx.media3.exoplayer.drm.ExoMediaDrm
import java.nio.ByteBuffer
import java.util.UUID
import io.reactivex.rxjava3.kotlin.addTo
import androidx.media3.common.Tracks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Monitors the provided DRM Keys.
 * The following are supported:
 *
 * - Output Control, such as HDCP
 *      The monitor will request a restriction to lowest output control protections be applied via [ExoPlayerTrackSelectorWrapper]
 *      if the player receives a key with output not allowed. It will then publish an ErrorEvent via [EventPublisher].
 *
 * Notes:
 * - ErrorEvents are posted on main thread.
 */
class InsufficientOutputProtectionsMonitor(
    exoPlayerTrackReporterContract: ExoPlayerTrackReporterContract,
    private val trackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
    private val eventPublisher: EventPublisher
) : PlayerLifecycleObserver {

    data class KeyStatus(val keyId: UUID, val status: Int)

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Latest converted key statuses; null until the first key status update, or when an update
     * yields no usable key id.
     */
    private var currentKeyStatuses: List<KeyStatus>? = null
    /**
     * Key ids from the drm init data of every selected track; null until the first tracks change.
     */
    private var drmKeyIdsForCurrentlySelectedTracks: Set<UUID>? = null

    init {
        exoPlayerTrackReporterContract.tracksChangedObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tracksChangedEvent ->
                drmKeyIdsForCurrentlySelectedTracks = getDRMKeyIdsFromSelectedTracks(tracksChangedEvent.tracks)
                // Rerun the check because the selected tracks may now include a key already known
                // to be blocked.
                ensureSufficientOutputProtections()
            }
            .addTo(compositeDisposable)
    }

    private fun ensureSufficientOutputProtections() {
        // Nothing happens until both snapshots exist, and only the first matching status is acted
        // on. Every call that finds one repeats the restriction and the error.
        drmKeyIdsForCurrentlySelectedTracks?.let { keyIds ->
            currentKeyStatuses?.firstOrNull { it.status == MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED && keyIds.contains(it.keyId) }
        }?.also {
            PLogger.d("KeyStatus for ${it.keyId} with output not allowed.Requesting restriction to lowest protection requirements.")
            trackSelectorWrapper.restrictVideoToLowestProtectionRequirements()
            // The restriction is requested on the calling thread, while the error event is posted
            // to the main thread.
            ThreadUtils.runOnMainThread {
                publishInsufficientProtectionError()
            }
        }
    }

    private fun publishInsufficientProtectionError() {
        eventPublisher.publishEvent(
            PlaybackStateEvent.ErrorEvent(
                exception = VideoRestrictedDueToInsufficientOutputProtection("Received drm key with output not allowed, restricting video to attempt playback recovery."),
                errorCode = 40011,
                isRecoverable = true,
                retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY)
            )
        )
    }

    /**
     * Walks every group and track index, collecting key ids only from selected tracks that carry
     * drm init data; duplicates across tracks collapse in the set.
     */
    private fun getDRMKeyIdsFromSelectedTracks(tracks: Tracks): Set<UUID> {
        val keyIds: MutableSet<UUID> = mutableSetOf()
        tracks.groups.forEach { trackGroup ->
            for (i in 0 until trackGroup.length) {
                if (trackGroup.isTrackSelected(i)) {
                    val drmInitData = trackGroup.getTrackFormat(i).drmInitData
                    if (drmInitData != null) {
                        keyIds.addAll(PsshDrmAtomUtil.getKeyIdsSetFromDrmInitData(drmInitData))
                    }
                }
            }
        }
        return keyIds
    }

    /**
     * Replaces the previous statuses entirely, so a list without usable ids clears them and
     * disables the check until the next update.
     */
    fun onKeyStatusChanged(keyStatus: List<ExoMediaDrm.KeyStatus>) {
        currentKeyStatuses = getKeyStatusesFromExoKeyStatuses(keyStatus)
        ensureSufficientOutputProtections()
    }

    /**
     * Keeps only entries whose key id converts to a UUID, and returns null rather than an empty
     * list.
     */
    private fun getKeyStatusesFromExoKeyStatuses(exoKeyStatuses: List<ExoMediaDrm.KeyStatus>): List<KeyStatus>? =
        mutableListOf<KeyStatus>().also { keyStatuses ->
            exoKeyStatuses.forEach {
                getUUIDForByteArray(it.keyId)?.also { keyId ->
                    keyStatuses.add(KeyStatus(keyId, it.statusCode))
                }
            }
        }.takeIf { it.isNotEmpty() }

    /**
     * Reads the first 16 bytes in ByteBuffer's default big-endian order as the most and least
     * significant halves; longer arrays ignore the rest and shorter ones give null.
     */
    private fun getUUIDForByteArray(byteArray: ByteArray): UUID? = byteArray.takeIf { it.size >= 16 }?.run {
        val buffer = ByteBuffer.wrap(this)
        UUID(buffer.long, buffer.long)
    }
}
