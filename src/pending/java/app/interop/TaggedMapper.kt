/*
 * Implements eh.r_2.d_2, xu.o_2 and sk.e_2 in one class, and the constructor's kind decides which
 * mapping apply_2 performs. Bitmap decoding and DRM acquisition each turn a low-level failure into
 * one outcome: decoding throws an i4.d_2 exception, and acquisition returns a fallback object. The
 * companion holds stateless static helpers for string assembly, reverse list indexing, a fixed
 * blend mode and releasing resources.
 */
package app.interop

import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import com.permutive.android.config.api.model.SdkConfiguration
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class TaggedMapper(@JvmField val kind: Int) : eh.r_2.d_2,
    xu.o_2<Any?, Any?>, sk.e_2 {

    @Throws(i4.d_2::class)
    fun decodeBitmap(inputLength: Int, data: ByteArray): Bitmap =
        try {
            // A s3.v_2 failure becomes an i4.d_2 whose message reports both the array size and
            // inputLength, for example "data.length = 100, input length = 80".
            x3.c_2.a(data, inputLength, -1)
        } catch (e: s3.v_2) {
            throw i4.d_2("Could not decode image data with BitmapFactory. (data.length = ${data.size}, input length = $inputLength)", e)
        } catch (e: IOException) {
            // An IOException is wrapped as it is, with no extra message.
            throw i4.d_2(e)
        }

    override fun acquireExoMediaDrm(uuid: UUID): eh.r_2 =
        try {
            // On eh.z_2 the uuid is logged and a new eh.o_2 is returned, so the caller receives an
            // object rather than an exception.
            eh.v_2.d(uuid)
        } catch (e: eh.z_2) {
            Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            eh.o_2()
        }

    // Kind 6 reads the configuration's value; every other kind writes the group into a Bundle.
    override fun apply_2(value: Any?): Any? = when (kind) {
        // Only kind 6 takes this path, and any other value, including 0 or a negative one, builds
        // a Bundle.
        6 -> {
            // The cast throws ClassCastException when value has the wrong type, and the same holds
            // for the cast in the other branch.
            val configuration = value as SdkConfiguration
            configuration.g
        }

        else -> {
            val group = value as s3.j0_2.a_2
            Bundle().apply {
                // Each field of the group goes under a key constant of s3.j0_2.a_2, and group.b is
                // stored as the nested Bundle that its c() returns.
                putBundle(
                    s3.j0_2.a_2.f,
                    group.b.c(),
                )
                putIntArray(
                    s3.j0_2.a_2.g,
                    group.d,
                )
                putBooleanArray(
                    s3.j0_2.a_2.h,
                    group.e,
                )
                putBoolean(
                    s3.j0_2.a_2.i,
                    group.c,
                )
            }
        }
    }

    companion object {
        /**
         * The BlendMode class exists only from Android API level 29.
         */
        @JvmStatic
        fun srcOverBlendMode(): BlendMode = BlendMode.SRC_OVER

        /**
         * The offset counts back from the end: with size 3, offset 1 reads index 2, the last
         * element, while offset 0 or an offset above the size throws IndexOutOfBoundsException.
         */
        @JvmStatic
        fun elementFromEnd(offset: Int, list: ArrayList<*>): Any? = list[list.size - offset]

        /**
         * The char goes last, so concat('!', "ab", "cd") returns "abcd!".
         */
        @JvmStatic
        fun concat(last: Char, first: String, second: String): String =
            StringBuilder(first).append(second).append(last).toString()

        /**
         * Mutates the caller's builder and appends the list in its toString form, so [1, 2] with
         * ";" adds "[1, 2];".
         */
        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, list: List<*>, suffix: String): String {
            builder.append(list)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Returns the builder rather than a String, so ("(", ",", 1, ")", 2) yields a builder
         * holding "(1,2)".
         */
        @JvmStatic
        fun numberedBuilder(prefix: String, middle: String, first: Int, suffix: String, second: Int): StringBuilder =
            StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

        // Frees the resource in the way its type needs; an executor is shut down and awaited.
        @JvmStatic
        fun releaseResource(src: AutoCloseable?) {
            // A null src matches no branch, reaches the else, and throws IllegalArgumentException.
            when (src) {
                is AutoCloseable -> src.close()
                is ExecutorService -> {
                    // The common pool is skipped because shutting it down has no effect.
                    if (src !== ForkJoinPool.commonPool()) {
                        var terminated = src.isTerminated
                        if (!terminated) {
                            src.shutdown()
                            var interrupted = false
                            while (!terminated) {
                                try {
                                    // Waits in one-day slices until termination is reported.
                                    terminated = src.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    // Only the first interrupt triggers shutdownNow, and any later
                                    // interrupt just continues the wait.
                                    if (!interrupted) {
                                        src.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }

                            // Restores the interrupt status that the catch swallowed, so callers
                            // can still see it.
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                }

                is TypedArray -> src.recycle()
                is MediaMetadataRetriever -> src.release()
                is MediaDrm -> src.release()
                else -> throw IllegalArgumentException()
            }
        }
    }
}
