// Tests' audio: the WAV files a server on this machine hands the players.
package tv.milevex.host

import java.nio.ByteBuffer
import java.nio.ByteOrder

object Wav {
    /** A mono 16-bit PCM WAV file of the given number of 8 kHz samples of silence. */
    @JvmStatic
    fun silence(samples: Int): ByteArray = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(samples * 2).array()
}
