/*
 * Routes invoke(first, second) by the constructor id to one of three module functions, each given
 * first as ht.a_2 and second as et.a_2. Ids 0 and 1 reach PlayerModulesKt, and every other id
 * reaches MuxModuleKt.muxComponent.
 */
package ge;

import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

public final class PlayerDispatcherSeven implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherSeven(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideRemoteConfigManager((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideMediaSessionProvider((ht.a_2) first, (et.a_2) second);
            default:
                return MuxModuleKt.muxComponent((ht.a_2) first, (et.a_2) second);
        }
    }
}
