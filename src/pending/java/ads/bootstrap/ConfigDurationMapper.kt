/*
 * Chooses the apply_2 body by mode: reading a configuration field, trimming a string, or turning a
 * count and configuration pair into a timer. The secondary constructor ignores its arguments and
 * uses mode 0, which selects the timer branch. The static helpers test bit flags and read an
 * inset.
 */
package ads.bootstrap

import android.graphics.Insets
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.permutive.android.config.api.model.SdkConfiguration
import java.util.concurrent.TimeUnit

class ConfigDurationMapper(@JvmField val mode: Int) : b6.e3_2.e_2<Any?, b6.g0_2>,
    xu.o_2<Any?, Any?>, xu.c_2<Any?, Any?, Any?>, r0.i {

    constructor(parentId: String?, page: Int, pageSize: Int, params: b6.n_2?) : this(0)

    override fun apply_2(value: Any?): Any? = when (mode) {
        1 -> (value as SdkConfiguration).y
        5 -> (value as String).trim()
        else -> {
            val pair = value as wv.r_2<*, *>
            val count = (pair.a as Number).toInt()
            val config = pair.b as SdkConfiguration
            // Once the count reaches config.i, the timer fires immediately; below that it waits
            // config.k_2 seconds. For example, a count of 2 with i equal to 3 waits k_2 seconds.
            val delay = if (count >= config.i) 0L else config.k_2
            tu.f_2.n(delay, TimeUnit.SECONDS, sv.a_2.b)
        }
    }

    override fun b(session: b6.g0_2, controller: b6.q_2.d_2?, sequence: Int): Any? {
        (session as b6.o_2).t(controller)
        throw NullPointerException()
    }

    override fun g(x: Double): Double =
        r0.e_2.c(r0.e_2.d, x)

    override fun apply(first: Any?, second: Any?): Any? =
        RemotePlayerStatusHandler.a(first as Long?, second as Long?)

    companion object {
        // True when the single bit derived from value overlaps flags. If unnamed.h.a returns 2,
        // the bit is 4, so flags 6 give true and flags 3 give false.
        @JvmStatic
        fun hasFlag(value: Int, flags: Int): Boolean = (flagOf(value) and flags) != 0

        @JvmStatic
        fun flagOf(value: Int): Int = 1 shl unnamed.h.a(value)

        @JvmStatic
        fun rightInset(insets: Insets): Int = insets.right
    }
}
