/*
 * Groups small callbacks and static helpers with no fields of their own; each interface method
 * handles its one call on its own, and the companion functions are plain utilities for strings,
 * sums and a Configuration.
 */
package app.adapters

import android.content.res.Configuration
import android.os.RemoteException
import com.veltavo.adtech.common.Playback
import kotlin.jvm.internal.Intrinsics
import observers.Subject
import playercore.Player
import playerutil.ItemConsumer
import playerutil.ListenerSet
import playerutil.PlatformUtil
import session.PlayerWrapper
import session.Session
import session.SessionImpl

class PlayerUtils : ListenerSet.Event, androidx.media3.exoplayer.mediacodec.w.f_2, SessionImpl.RemoteTask,
    ItemConsumer, Subject.Notification {
    /**
     * Scores the name string: 1 for either listed prefix, -1 only for the exact raw name below SDK
     * 26, else 0; e.g. a name starting with "c2.android" scores 1 on any SDK.
     */
    override fun b(o: Any?): Int {
        val trackInfo = o as androidx.media3.exoplayer.mediacodec.p_2
        val name = trackInfo.a
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            return 1
        }
        if (PlatformUtil.sdkInt < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") {
            return -1
        }
        return 0
    }

    @Throws(RemoteException::class)
    override fun run(callback: Session.ControllerCallback, seq: Int) {
        callback.dispatch(seq)
    }

    override fun accept(o: Any?) {
        val controller = o as PlayerWrapper
        controller.seekBack()
    }

    override fun invoke(o: Any?) {
        val listener = o as Player.Listener
        // A fresh timeout exception and PlaybackError are built for each listener, so no two
        // listeners share an error instance.
        val timeout = PlayerTimeoutException("Player release timed out.")
        val err = PlaybackError(2, timeout, 1003)
        listener.onPlayerError(err)
    }

    override fun deliver(observer: Subject.Observer, subject: Subject?) {
        observer.onChanged(subject)
    }

    companion object {
        @JvmStatic
        fun computeSizeSum(value: Int, first: Int, second: Int): Int {
            // Adds both ints to r(value) in Int arithmetic, which wraps on overflow.
            return com.google.android.gms.internal.play_billing.i0_2.r(value) + first + second
        }

        @JvmStatic
        fun newString(capacity: Int, text: String?, message: String?): String {
            // A null text appends "null"; capacity only sizes the builder, and a negative one
            // throws NegativeArraySizeException.
            val result = StringBuilder(capacity).append(text).toString()
            Intrinsics.checkNotNullExpressionValue(result, message)
            return result
        }

        @JvmStatic
        fun appendDifference(value: Long, subtrahend: Long, builder: StringBuilder): String {
            // Mutates the caller's builder and returns its whole contents; e.g. 1500 minus 500 on
            // an empty builder gives "1000".
            builder.append(value - subtrahend)
            return builder.toString()
        }

        @JvmStatic
        fun describePosition(prefix: String, position: Playback.Position?, suffix: String?): String {
            // A null position or suffix is appended as "null".
            return StringBuilder(prefix).append(position).append(suffix).toString()
        }

        @JvmStatic
        fun setColorMode(configuration: Configuration, colorMode: Int) {
            configuration.colorMode = colorMode
        }
    }
}
