/*
 * Routes invoke(first, second) by the constructor id to two PlayerModulesKt providers, or, for any
 * other id, returns the a field of second, which must be a v1.e_2.a_2.
 */
package ge;

import com.veltavo.player.di.PlayerModulesKt;

public final class PlayerDispatcherNine implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherNine(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.createModuleDependency((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideAutomotiveVideoRestrictionProvider((ht.a_2) first, (et.a_2) second);
            default:
                return ((v1.e_2.a_2) second).a;
        }
    }
}
