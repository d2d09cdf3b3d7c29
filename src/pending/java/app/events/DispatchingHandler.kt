/*
 * kind selects the body. In apply_2, kind 2 decides whether and when to retry a failed call, and
 * any other kind turns an error into the last emitted configuration. In invoke, kind 0 reports
 * decoder release and any other kind reports changed commands. The caller must pair kind with
 * matching field types.
 */
package app.events

import com.permutive.android.config.api.model.SdkConfiguration
import java.io.IOException
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class DispatchingHandler(
  @JvmField val kind: Int,
  @JvmField val first: Any?,
  @JvmField val second: Any?,
) : v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {

  override fun apply_2(value: Any?): Any? {
    when (kind) {
      2 -> {
        val attempt = first as kotlin.jvm.internal.e0_2
        val owner = second as fo.n_2
        val throwable = value as Throwable
        val current = attempt.a
        // Once the attempt count reaches owner.f, the error passes through unchanged and retries
        // end.
        val result: tu.f_2<*> = if (current >= owner.f) {
          tu.f_2.d<Any>(throwable)
        } else {
          val next = current + 1
          attempt.a = next
          val baseDelay = owner.e
          var delay = baseDelay
          // the delay doubles with every attempt after the first
          repeat(next - 1) {
            delay *= 2L
          }
          // With a base of 500 ms, the third attempt doubles twice to 2000 ms. max returns the
          // base if doubling has overflowed to a smaller value.
          val max = Math.max(baseDelay, delay)
          // IOExceptions wait and then chain a4.g0_2. HTTP codes for which en.k.a holds fail at
          // once, while other codes only wait. Any other throwable fails immediately.
          when (throwable) {
            is IOException ->
              tu.f_2.n(max, TimeUnit.MILLISECONDS, sv.a_2.b).l(a4.g0_2(10, owner))
            is HttpException ->
              if (en.k.a(throwable.code())) {
                tu.f_2.d<Any>(throwable)
              } else {
                tu.f_2.n(max, TimeUnit.MILLISECONDS, sv.a_2.b)
              }
            else -> tu.f_2.d<Any>(throwable)
          }
        }
        return result
      }
      else -> {
        val lastEmitted = second as kotlin.jvm.internal.g0_2<*>
        val error = value as Throwable
        // h7.d_2 re-raises the error and h7.i yields its configuration. Anything else, including
        // null, throws.
        return when (val last = lastEmitted.a as h7.f_2<*>?) {
          is h7.d_2 -> tu.t_2.f<Any>(error)
          is h7.i<*> -> tu.t_2.g(last.a as SdkConfiguration?)
          else -> throw wv.p_2(0)
        }
      }
    }
  }

  override fun invoke(listener: Any?) {
    when (kind) {
      0 -> {
        val eventTime = first as b4.b_2.a_2?
        val decoderName = second as String?
        (listener as b4.b_2).onVideoDecoderReleased(eventTime, decoderName)
      }
      else -> {
        val eventTime = first as b4.b_2.a_2?
        val commands = second as s3.z_2.a_2?
        (listener as b4.b_2).onAvailableCommandsChanged(eventTime, commands)
      }
    }
  }
}
