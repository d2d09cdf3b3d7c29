/*
 * Which constructor is used picks one of two unrelated roles. Built with a context and a
 * ChallengeFragment, the object checks connectivity and reports a failure to that fragment. Built
 * with no arguments, it serializes RequestPayload records into one reusable buffer. Both fields
 * are typed Any and cast inside each method. Calling a method on an instance built by the other
 * constructor therefore throws ClassCastException.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.fragment.app.v_2
import challenge.ChallengeFragment
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

class NetworkChecker {
    // Holds the context, or the byte buffer when built for serialization
    @JvmField
    val primary: Any

    // Holds the listener, or the data stream over the buffer
    @JvmField
    val secondary: Any

    constructor(context: v_2, interactor: ChallengeFragment) {
        this.primary = context
        this.secondary = interactor
    }

    constructor() {
        val buffer = ByteArrayOutputStream(512)
        primary = buffer
        secondary = DataOutputStream(buffer)
    }

    fun isOnline(): Boolean {
        // Works only on an instance from the context constructor, since primary is cast to Context
        // here.
        val cm = (primary as Context).applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val api = Build.VERSION.SDK_INT
        val network = cm.activeNetwork
        if (network != null) {
            val capabilities = cm.getNetworkCapabilities(network)
            if (capabilities != null) {
                // Any one of these is enough: internet capability, or a cellular, Wi-Fi, Ethernet
                // or VPN transport. USB transport is checked only on API 31 and above.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                    (api >= 31 && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB))
                ) {
                    return true
                }
            }
        }

        (secondary as ChallengeFragment).showError("No internet connection")
        // Reached when there is no active network, no capabilities, or none of the listed ones;
        // the fragment is told before false is returned.
        return false
    }

    fun serializeRequest(request: RequestPayload): ByteArray {
        val stream = secondary as DataOutputStream
        val outputStream = primary as ByteArrayOutputStream
        // The buffer is reused across calls, so resetting it keeps bytes from an earlier request
        // out of this result.
        outputStream.reset()
        return try {
            // The layout is scheme, a zero byte, value (empty when null), a zero byte, then
            // duration and id as big-endian 8-byte longs, then the raw payload. writeBytes keeps
            // only the low byte of each char.
            stream.writeBytes(request.scheme)
            stream.writeByte(0)
            stream.writeBytes(request.value ?: "")
            stream.writeByte(0)
            stream.writeLong(request.duration)
            stream.writeLong(request.id)
            stream.write(request.payload)

            stream.flush()
            outputStream.toByteArray()
        } catch (e: IOException) {
            // IOException is rethrown unchecked, so callers need not declare it.
            throw RuntimeException(e)
        }
    }
}
