/*
 * Routes invoke(first, second) by the constructor id to five module calls or to one comparison.
 * Ids 0 to 2, 4 and the default cast both arguments to ht.a_2 and et.a_2 for provider functions,
 * while id 3 reads only second and returns a value whose type depends on the match.
 */
package ge;

import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.cast.di.CastSubModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

public final class PlayerDispatcherFour implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherFour(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        Object result;
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideDrmModule((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideClosedCaptionsManagerWrapper((ht.a_2) first, (et.a_2) second);
            case 2:
                return PlayerModulesKt.provideCdnFallbackStateCoordinator((ht.a_2) first, (et.a_2) second);
            case 3:
                long unitType = ((w1.o_2) second).a;
                // The first constant is tested before the second, so a unit type matching both
                // yields 0.
                if (w1.o_2.a(unitType, 8589934592L)) {
                    return 0;
                }
                if (w1.o_2.a(unitType, 4294967296L)) {
                    result = 1;
                } else {
                    // With no match the result is Boolean.FALSE rather than an Integer, so callers
                    // must check its type before using it as a number.
                    result = Boolean.FALSE;
                }
                return result;
            case 4:
                return MuxModuleKt.requestInterceptor((ht.a_2) first, (et.a_2) second);
            default:
                return CastSubModuleKt.provideCastSdkAvailability((ht.a_2) first, (et.a_2) second);
        }
    }
}
