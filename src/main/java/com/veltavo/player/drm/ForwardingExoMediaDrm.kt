/*
 * Implements ExoMediaDrm by passing calls to a wrapped instance, giving subclasses a base in which
 * they override only the calls they want to observe. The only added behaviour is in openSession:
 * it reads the device's Widevine properties and publishes a DrmConfigurationChangedEvent carrying
 * the mapped security level on the main thread, before the session is opened. Offline license
 * calls throw UnsupportedOperationException, and setPlayerIdForSession does nothing.
 */
package com.veltavo.player.drm

import android.media.DeniedByServerException
import android.media.MediaCryptoException
import android.media.MediaDrmException
import android.media.NotProvisionedException
import android.os.PersistableBundle

import androidx.media3.common.DrmInitData
import androidx.media3.decoder.CryptoConfig
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.ExoMediaDrm

import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo
import com.veltavo.player.common.playbackinfo.capabilities.WidevineLevel
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.ThreadUtils

import java.util.HashMap

internal open class ForwardingExoMediaDrm(
    private val exoMediaDrm: ExoMediaDrm,
    private val capabilitiesProvider: DeviceMediaCapabilitiesProvider,
    private val eventPublisher: EventPublisher
) : ExoMediaDrm {

    /**
     * Null DrmInfo maps to DRM_FREE. Otherwise the Widevine level decides the result, for example
     * L1 gives WIDEVINE_L1, and any level other than L1, L2 or L3 gives UNKNOWN.
     */
    private fun DrmInfo?.mapToSecurityLevel(): SecurityLevel {

        return this
            ?.let {
                it.cdm.widevine.level.let { level ->
                    when (level) {
                        WidevineLevel.L1 -> SecurityLevel.WIDEVINE_L1
                        WidevineLevel.L2 -> SecurityLevel.WIDEVINE_L2
                        WidevineLevel.L3 -> SecurityLevel.WIDEVINE_L3
                        else -> SecurityLevel.UNKNOWN
                    }
                }
            }
            ?: SecurityLevel.DRM_FREE
    }

    /**
     * acquire and release go straight to the wrapped instance, so this wrapper keeps no reference
     * count of its own.
     */
    override fun acquire() =
        exoMediaDrm.acquire()

    override fun closeSession(sessionId: ByteArray) =
        exoMediaDrm.closeSession(sessionId)

    @Throws(MediaCryptoException::class)
    override fun createCryptoConfig(sessionId: ByteArray): CryptoConfig =
        exoMediaDrm.createCryptoConfig(sessionId)

    /**
     * Reads the delegate's cryptoType property, which maps to its getCryptoType.
     */
    override fun getCryptoType(): Int =
        exoMediaDrm.cryptoType

    @Throws(NotProvisionedException::class)
    override fun getKeyRequest(
        scope: ByteArray,
        schemeDatas: MutableList<DrmInitData.SchemeData>?,
        keyType: Int,
        optionalParameters: HashMap<String, String>?,
    ): ExoMediaDrm.KeyRequest =
        exoMediaDrm.getKeyRequest(scope, schemeDatas, keyType, optionalParameters)

    override fun getMetrics(): PersistableBundle? =
        exoMediaDrm.metrics

    /**
     * Not forwarded: both offline-license methods always throw rather than reaching the delegate.
     */
    override fun getOfflineLicenseKeySetIds(): MutableList<ByteArray> =
        throw UnsupportedOperationException()

    override fun getPropertyByteArray(propertyName: String): ByteArray =
        exoMediaDrm.getPropertyByteArray(propertyName)

    override fun getPropertyString(propertyName: String): String =
        exoMediaDrm.getPropertyString(propertyName)

    override fun getProvisionRequest(): ExoMediaDrm.ProvisionRequest =
        exoMediaDrm.provisionRequest

    @Throws(MediaDrmException::class)
    override fun openSession(): ByteArray {
        // The properties are read on the calling thread, but the mapping to a security level runs
        // inside the main-thread block.
        capabilitiesProvider
            .getWidevineProperties()
            .let {
                // The event is queued before the delegate's openSession runs, so it is published
                // on every call, including those where opening the session then throws.
                ThreadUtils.runOnMainThread {
                    eventPublisher.publishEvent(
                        DrmConfigurationChangedEvent(it.mapToSecurityLevel())
                    )
                }
            }

        // Returns the delegate's session id unchanged, and its exceptions propagate as thrown.
        return exoMediaDrm.openSession()
    }

    @Throws(DeniedByServerException::class, NotProvisionedException::class)
    override fun provideKeyResponse(scope: ByteArray, response: ByteArray): ByteArray? =
        exoMediaDrm.provideKeyResponse(scope, response)

    @Throws(DeniedByServerException::class)
    override fun provideProvisionResponse(response: ByteArray) =
        exoMediaDrm.provideProvisionResponse(response)

    override fun queryKeyStatus(sessionId: ByteArray): MutableMap<String, String> =
        exoMediaDrm.queryKeyStatus(sessionId)

    override fun release() =
        exoMediaDrm.release()

    override fun removeOfflineLicense(sessionId: ByteArray) =
        throw UnsupportedOperationException()

    override fun requiresSecureDecoder(sessionId: ByteArray, mimeType: String): Boolean =
        exoMediaDrm.requiresSecureDecoder(sessionId, mimeType)

    override fun restoreKeys(sessionId: ByteArray, keySetId: ByteArray) =
        exoMediaDrm.restoreKeys(sessionId, keySetId)

    /**
     * Listeners are registered directly on the wrapped instance, so no callback passes through
     * this class or its subclasses.
     */
    override fun setOnEventListener(listener: ExoMediaDrm.OnEventListener?) =
        exoMediaDrm.setOnEventListener(listener)

    override fun setOnExpirationUpdateListener(listener: ExoMediaDrm.OnExpirationUpdateListener?) =
        exoMediaDrm.setOnExpirationUpdateListener(listener)

    override fun setOnKeyStatusChangeListener(listener: ExoMediaDrm.OnKeyStatusChangeListener?) =
        exoMediaDrm.setOnKeyStatusChangeListener(listener)

    override fun setPlayerIdForSession(sessionId: ByteArray, sessionPlayerId: PlayerId) {
    }

    override fun setPropertyByteArray(propertyName: String, value: ByteArray) =
        exoMediaDrm.setPropertyByteArray(propertyName, value)

    override fun setPropertyString(propertyName: String, value: String) =
        exoMediaDrm.setPropertyString(propertyName, value)
}
