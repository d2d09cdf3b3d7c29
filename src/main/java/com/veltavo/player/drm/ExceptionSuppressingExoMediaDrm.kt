/*
 * Wraps a delegating ExoMediaDrm so that opening a session, generating license and provisioning
 * requests, and installing their responses are each recorded as instrumentation flows, while
 * failures when closing a session are swallowed. Failures are instead published as a handled,
 * recoverable error event and logged as a warning. openSession starts a "drm.init" flow and keeps
 * its id in a shared field. getKeyRequest and getProvisionRequest pass that id to the flows they
 * start, so they link to a session flow only when called after openSession. Every other failure is
 * recorded on its flow and then rethrown unchanged.
 */
package com.veltavo.player.drm

import android.media.DeniedByServerException
import android.media.MediaDrmException
import android.media.NotProvisionedException

import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.drm.ExoMediaDrm

import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.log.PLogger

import java.util.HashMap

/**
 * Reports DRM session, license and provisioning flows to instrumentation, and suppresses
 * exceptions thrown while closing a session, surfacing them as warnings instead.
 */
internal class ExceptionSuppressingExoMediaDrm(
    override val playerId: PlayerId,
    exoMediaDrm: ExoMediaDrm,
    private val eventPublisher: EventPublisher,
    capabilitiesProvider: DeviceMediaCapabilitiesProvider,
    private val drmInstrumentationHelper: DrmInstrumentationHelper,
) : ForwardingExoMediaDrm(exoMediaDrm, capabilitiesProvider, eventPublisher),
    InstrumentedComponent {

    companion object {
        private const val LOG_TAG = "ExceptionSuppressingExoMediaDrm"
    }

    /**
     * Id of the "drm.init" flow from the latest openSession call, overwritten by each call and
     * read by getKeyRequest and getProvisionRequest. It stays null until the first openSession, or
     * when no instrumentationMonitor is available.
     */
    private var currentDrmSessionInstrumentationFlowId: String? = null

    /**
     * Any Exception from the delegate is caught and not rethrown, so callers always see
     * closeSession return normally.
     */
    override fun closeSession(sessionId: ByteArray) {
        try {
            super.closeSession(sessionId)
        } catch (e: Exception) {
            // The event wraps the original exception as the cause of an
            // ExceptionClosingMediaDrmWarning and flags it handled and recoverable with
            // INTERNAL_RETRY info. It is published through ThreadUtils on the main thread.
            ThreadUtils.runOnMainThread {
                eventPublisher.publishEvent(
                    PlaybackStateEvent.ErrorEvent(
                        errorCode = 40016,
                        exception = ExceptionClosingMediaDrmWarning(
                            e.message,
                            e,
                        ),
                        isHandled = true,
                        isRecoverable = true,
                        retryInfo = ErrorRetryInfo(
                            retryType = ErrorRetryType.INTERNAL_RETRY,
                        ),
                    ),
                )
            }

            PLogger.w(
                LOG_TAG,
                "Suppressing unexpected exception that occurred when closing the MediaDrm session: $e",
            )
        }
    }

    @Throws(NotProvisionedException::class)
    override fun getKeyRequest(
        scope: ByteArray,
        schemeDatas: MutableList<DrmInitData.SchemeData>?,
        keyType: Int,
        optionalParameters: HashMap<String, String>?,
    ): ExoMediaDrm.KeyRequest {
        // Starts a "drm.license" generate flow tied to the current session flow id, falling back
        // to an empty string when no session flow id is stored.
        val flowId = drmInstrumentationHelper.startGenerateFlow(
            LOG_TAG,
            "drm.license",
            currentDrmSessionInstrumentationFlowId ?: "",
        )

        // On failure the exception is recorded on the flow and the same instance is rethrown. The
        // flow is completed with the request object only when the delegate returns.
        val keyRequest = try {
            super.getKeyRequest(scope, schemeDatas, keyType, optionalParameters)
        } catch (e: Exception) {
            drmInstrumentationHelper.failGenerateFlow(e, flowId)
            throw e
        }
        drmInstrumentationHelper.completeGenerateFlow(keyRequest, flowId)
        return keyRequest
    }

    /**
     * Offline licenses are not supported, so both offline-license calls throw on every invocation.
     */
    override fun getOfflineLicenseKeySetIds(): MutableList<ByteArray>  =
        throw UnsupportedOperationException()

    override fun removeOfflineLicense(sessionId: ByteArray) =
        throw UnsupportedOperationException()

    override fun getProvisionRequest(): ExoMediaDrm.ProvisionRequest {
        // Provisioning requests get their own "drm.provision" generate flow, linked to the session
        // flow id in the same way as license requests.
        val flowId = drmInstrumentationHelper.startGenerateFlow(
            LOG_TAG,
            "drm.provision",
            currentDrmSessionInstrumentationFlowId ?: "",
        )

        val provisionRequest = super.getProvisionRequest()

        drmInstrumentationHelper.completeGenerateFlow(provisionRequest, flowId)
        return provisionRequest
    }

    @Throws(MediaDrmException::class)
    override fun openSession(): ByteArray {
        // The id is stored before delegating, so a failed open still leaves the failed flow's id
        // in place for later request flows.
        currentDrmSessionInstrumentationFlowId =
            instrumentationMonitor?.startFlow(LOG_TAG, "drm.init", listOf("engine"))
        try {
            return super.openSession()
                .also {
                    instrumentationMonitor?.completeFlow("drm.init", currentDrmSessionInstrumentationFlowId)
                }
        } catch (e: Exception) {
            // The third argument is true only when the failure is a NotProvisionedException.
            instrumentationMonitor?.failFlow(
                "drm.init",
                e,
                e is NotProvisionedException,
                currentDrmSessionInstrumentationFlowId,
            )
            throw e
        }
    }

    @Throws(DeniedByServerException::class, NotProvisionedException::class)
    override fun provideKeyResponse(scope: ByteArray, response: ByteArray): ByteArray? {
        // The raw response bytes go to the helper, which may return null. In that case neither
        // completion nor failure is reported, but the delegate is still called and its exceptions
        // still propagate.
        val flowId = drmInstrumentationHelper.startInstallFlow(
            LOG_TAG,
            response,
            "drm.license",
        )

        val keyResponse = try {
            super.provideKeyResponse(scope, response)
        } catch (e: Exception) {
            if (flowId != null) {
                drmInstrumentationHelper.failInstallFlow(e, flowId)
            }
            throw e
        }
        if (flowId != null) {
            drmInstrumentationHelper.completeInstallFlow(flowId)
        }
        return keyResponse
    }

    @Throws(DeniedByServerException::class)
    override fun provideProvisionResponse(response: ByteArray) {
        // Same install-flow pattern as provideKeyResponse, tagged "drm.provision" and with no
        // return value.
        val flowId = drmInstrumentationHelper.startInstallFlow(
            LOG_TAG,
            response,
            "drm.provision",
        )

        try {
            super.provideProvisionResponse(response)
        } catch (e: Exception) {
            if (flowId != null) {
                drmInstrumentationHelper.failInstallFlow(e, flowId)
            }
            throw e
        }
        if (flowId != null) {
            drmInstrumentationHelper.completeInstallFlow(flowId)
        }
    }

    override fun setPlayerIdForSession(
        sessionId: ByteArray,
        sessionPlayerId: androidx.media3.exoplayer.analytics.PlayerId,
    ) {
    }
}
