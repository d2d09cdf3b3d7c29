/*
 * Routes invoke(first, second) by the constructor id to two provider calls, a float-pair unpacking
 * and a controller step. Branch 1 returns either Boolean.FALSE or an array, and the default always
 * returns j0_2.a once its controller work is done.
 */
package ge;

import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

import wv.j0_2;

public final class PlayerDispatcherFourteen implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherFourteen(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideTrackSelectionFactory((ht.a_2) first, (et.a_2) second);
            case 1:
                p0.c_2 packedSize = (p0.c_2) second;
                // A value equal to this constant stands for no size and yields Boolean.FALSE
                // instead of an array.
                if (packedSize != null && p0.c_2.a(packedSize.a, 9205357640488583168L)) {
                    return Boolean.FALSE;
                }
                // The high 32 bits become the first float and the low 32 bits the second, each
                // read as raw IEEE-754 bits, so 0x3F800000_40000000 yields [1.0f, 2.0f].
                return xv.s_2.e(new Float[]{
                        Float.intBitsToFloat((int) (packedSize.a >> 32)), Float.intBitsToFloat((int) packedSize.a)});
            case 2:
                return MuxModuleKt.connectivityProvider((ht.a_2) first, (et.a_2) second);
            default:
                v.k controller = (v.k) first;
                int intValue = (Integer) second;
                // Bit 0 of intValue is passed as an int and bits 0–1 decide the flag, so 3 gives
                // (1, true) and 2 gives (0, false). k() runs only when c returns false.
                if (!controller.c(intValue & 1, (intValue & 3) != 2)) {
                    controller.k();
                }
                return j0_2.a;
        }
    }
}
