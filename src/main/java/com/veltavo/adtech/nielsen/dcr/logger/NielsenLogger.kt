/*
 * Sends Nielsen debug messages through Timber under one fixed tag, and a NielsenTree forwards only
 * messages with that tag to Android's Log. The logging methods all go through the private log
 * helper. Nothing is printed until init has planted the tree with both flags true. Serialization
 * errors go through untagged Timber.e, so NielsenTree does not forward them.
 */
package com.veltavo.adtech.nielsen.dcr.logger

import android.annotation.SuppressLint
import android.util.Log
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.repository.toJson
import java.io.UnsupportedEncodingException
import timber.log.Timber

internal class NielsenLogger {

    private fun log(message: String) =
        Timber.tag(nielsenTag).d(message)

    fun logNielsenResponse(responseCode: Int) =
        log("Response Code $responseCode")

    fun logNielsenPayload(payload: RegionalNielsenPayload) = try {
        // The event type is logged before serializing, so it still appears if toJson throws.
        log("Event ${payload.event.type}")
        log("Event Payload ${payload.toJson()}")
    } catch (e: UnsupportedEncodingException) {
        Timber.e("Error while serializing Nielsen payload: $e")
    } catch (e: IllegalArgumentException) {
        Timber.e("Error while serializing Nielsen payload: $e")
    }

    fun logEmmPingResponse(url: String, responseCode: Int) =
        log("EMM Ping responded $responseCode for $url")

    companion object {
        private const val nielsenTag = "Nielsen"
        // Stops repeated init calls from planting another tree, which would print each message
        // again.
        private var initialized = false

        fun init(enabled: Boolean, logDebug: Boolean) {
            if (enabled && logDebug && !initialized) {
                Timber.plant(NielsenTree())
                initialized = true
            }
        }
    }

    class NielsenTree : Timber.Tree() {
        @SuppressLint("LogNotTimber")
        public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Drops messages from other Timber callers that reach this tree.
            if (tag != nielsenTag) return
            Log.i(null, message)
        }
    }
}
