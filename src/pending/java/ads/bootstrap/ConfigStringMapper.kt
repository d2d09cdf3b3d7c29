/*
 * Holds stateless callbacks that each forward their argument to one player, executor or library
 * call, with no shared state and no required call order. It also has static accessors for the top
 * inset and the sRGB color space.
 */
package ads.bootstrap

import android.graphics.ColorSpace
import android.graphics.Insets
import com.permutive.android.config.api.model.SdkConfiguration
import java.util.concurrent.ExecutorService

class ConfigStringMapper : b6.e3_2.c_2, xu.o_2<Any?, Any?>, v3.h<Any?>, r0.i {
  override fun apply_2(value: Any?): Any? =
    (value as SdkConfiguration).G

  override fun a(
    player: b6.h3_2,
    controller: b6.q_2.d_2?,
    mediaItems: List<s3.q_2>?,
  ) {
    player.addMediaItems(mediaItems)
  }

  /**
   * shutdown lets already submitted tasks finish but rejects new ones. The value must be an
   * ExecutorService.
   */
  override fun accept(value: Any?) {
    (value as ExecutorService).shutdown()
  }

  override fun g(x: Double): Double =
    r0.e_2.d(r0.e_2.d, x)

  companion object {
    @JvmStatic
    fun topInset(insets: Insets): Int = insets.top

    @JvmStatic
    fun srgb(): ColorSpace.Named = ColorSpace.Named.SRGB

    @JvmStatic
    fun attachListener(builder: s3.l_2.a_2?, output: r4.i0_2) {
      output.c(s3.l_2(builder))
    }
  }
}
