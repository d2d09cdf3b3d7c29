/*
 * Selects by index which single value apply_2 extracts from a configuration, error or connection
 * state. The other overrides ignore index.
 */
package ads.bootstrap

import android.graphics.ColorSpace
import android.graphics.Insets
import com.veltavo.adtech.sdk.sonic.SonicGpsPlaybackRequestExtraParameterProviderImpl
import com.permutive.android.config.api.model.SdkConfiguration

class ConfigValueMapper(@JvmField val index: Int) : v3.h<Any?>, xu.o_2<Any?, Any?>,
    r0.i, r4.q_2 {
    /**
     * Index 0, 4 and any other unlisted index multiply config.l by 1000L, so the result is a Long;
     * for example, 30 becomes 30000.
     */
    override fun apply_2(value: Any?): Any? = when (index) {
        1 -> (value as SdkConfiguration).F
        2 -> SonicGpsPlaybackRequestExtraParameterProviderImpl.c(value as Throwable?)
        // Yields a Boolean that is true for every state except NOT_CONNECTED.
        3 -> (value as fo.b_2.a_2) != fo.b_2.a_2.NOT_CONNECTED
        5 -> (value as SdkConfiguration).e
        else -> (value as SdkConfiguration).l * 1000L
    }

    override fun accept(value: Any?) {
        (value as b6.h3_2).decreaseDeviceVolume()
    }

    override fun g(x: Double): Double =
        r0.e_2.a(r0.e_2.c, x)

    /**
     * Builds new instances on each call, so every caller receives its own one-element array.
     */
    override fun f(): Array<r4.m_2> {
        val adjuster = v3.b0_2(0L)
        val readerFactory = y5.g_2(0, tk.q0_2.e)
        val parserFactory = o5.n_2.a_2.a
        return arrayOf<r4.m_2>(
            y5.e0_2(1, 1, parserFactory, adjuster, readerFactory),
        )
    }

    companion object {
        @JvmStatic
        fun leftInset(insets: Insets): Int = insets.left

        @JvmStatic
        fun displayP3(): ColorSpace.Named = ColorSpace.Named.DISPLAY_P3
    }
}
