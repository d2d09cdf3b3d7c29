/*
 * Routes invoke(first, second) by the constructor id to one of four results. Ids 0, 1 and any id
 * from 3 upward or below 0 call module functions with both arguments cast to ht.a_2 and et.a_2.
 */
package ge;

import com.veltavo.player.di.PlayerModulesKt;
import com.veltavo.player.ui.core.di.PlayerUIModulesKt;

public final class PlayerDispatcherEleven implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherEleven(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.createDependencyProvider((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideBehindLiveWindowErrorRecoveryUseCase((ht.a_2) first, (et.a_2) second);
            case 2:
                // Ignores first and returns the a field of second, which must be a v1.e_2.c_2.
                return ((v1.e_2.c_2) second).a;
            default:
                return PlayerUIModulesKt.createOverlayPolicyExecutor((ht.a_2) first, (et.a_2) second);
        }
    }
}
