/*
 * Chooses the apply_2 body by mode, while the other overrides and the static helpers ignore mode.
 * Mode 5 wraps one derived value in a collection. Every other mode compares two consecutive
 * elements of a pair. The static helpers wrap single platform or Moshi calls.
 */
package ads.bootstrap

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import com.squareup.moshi.JsonAdapter
import java.io.IOException

class ColorModeAdapter(@JvmField val mode: Int) : b6.g0_2.e_2,
  sk.e_2<Any?, Any?>, xu.o_2<Any?, Any?>, w6.i.e_2 {

  /**
   * The source is ignored, so this instance gets mode 0 and apply_2 takes the pair branch.
   */
  constructor(source: s3.j0_2?) : this(0)

  override fun apply_2(value: Any?): Any? = when (mode) {
    5 -> tk.y_2.A(tk.g0_2.b((value as l4.u).j().b, cm.f_2(3)))
    else -> {
      val pair = value as wv.r_2<*, *>
      val previous = pair.a as rn.i2_2
      val current = pair.b as rn.i2_2
      // Emits the current element with a flag telling whether its a field differs from the
      // previous one. For example, previous.a 3 and current.a 4 give (current, true).
      wv.r_2(current, current.a != previous.a)
    }
  }

  override fun a(listener: w6.i.d_2, owner: w6.i?) {
    listener.a(owner)
  }

  override fun d(callback: b6.q_2.c_2?, sequence: Int) {
    callback!!
  }

  companion object {
    @JvmStatic
    fun colorMode(configuration: Configuration): Int = configuration.colorMode

    @JvmStatic
    fun createSubject(message: String?): tv.b_2<Any?> = tv.b_2<Any?>()

    @JvmStatic
    @Throws(IOException::class)
    fun writeWithSuffix(value: Int, adapter: JsonAdapter<Int>, writer: com.squareup.moshi.b0_2, suffix: String?) {
      adapter.g(writer, value)
      writer.u(suffix)
    }

    @JvmStatic
    fun setPreferredColorSpace(options: BitmapFactory.Options, colorSpace: ColorSpace?) {
      options.inPreferredColorSpace = colorSpace
    }
  }
}
