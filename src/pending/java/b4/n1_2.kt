/*
 * Works as a consumer and as a function whose branch is picked by a. accept ignores a. Branch 3
 * reports connectivity as a boolean, and branch 4 forwards a Throwable. Every other value rebuilds
 * a track selection from a Bundle.
 */
package b4

import android.content.res.Configuration
import android.os.Bundle
import ads.bootstrap.h3_2
import com.veltavo.adtech.ssaibeaconing.repository.SsaiClientSideBeaconRepositoryImpl

/**
 * Consumer and function callbacks; [a] selects which function [apply_2] runs.
 */
class n1_2(@JvmField val a: Int) : v3.h<Any?>, xu.o_2<Any?, Any?>, sk.e_2<Any?, Any?> {

    /**
     * Runs for every value of a.
     */
    override fun accept(o: Any?) {
        (o as h3_2).seekToPreviousMediaItem()
    }

    override fun apply_2(o: Any?): Any? {
        return when (a) {
            3 -> {
                val status = o as fo.b_2.a_2
                status != fo.b_2.a_2.NOT_CONNECTED
            }
            4 -> SsaiClientSideBeaconRepositoryImpl.a(o as Throwable?)
            else -> {
                // Any a other than 3 or 4 lands here. A missing nested bundle or missing int array
                // throws through !!. A missing format list becomes tk.q0_2.e, and a missing id
                // becomes an empty string.
                val bundle = o as Bundle
                val trackGroupBundle = bundle.getBundle(s3.h0_2.c)!!
                val formatBundles = trackGroupBundle.getParcelableArrayList<Bundle>(s3.g0_2.f)
                val formats: tk.w<*> = if (formatBundles == null) {
                    tk.q0_2.e
                } else {
                    v3.c_2.a(com.ralranex.player.bolt.pir.core.a_2(3), formatBundles)
                }
                val id = trackGroupBundle.getString(s3.g0_2.g, "")
                @Suppress("UNCHECKED_CAST")
                val trackGroup = s3.g0_2(id, *(formats as Collection<s3.l_2>).toTypedArray())
                val trackIndices = bundle.getIntArray(s3.h0_2.d)!!
                s3.h0_2(trackGroup, wk.b_2.f(trackIndices))
            }
        }
    }

    companion object {
        @JvmStatic
        fun a(configuration: Configuration): Int {
            return configuration.fontWeightAdjustment
        }

        @JvmStatic
        fun b(map: HashMap<Any?, Any?>, firstKey: String?, firstValue: Int?, secondValue: Int, secondKey: String?) {
            // If both keys are equal, the second put replaces the first value; null keys are
            // allowed in HashMap.
            map[firstKey] = firstValue
            map[secondKey] = secondValue
        }
    }
}
