/*
 * Routes invoke(first, second) by the constructor id to one of two PlayerModulesKt provider
 * functions, both given first as ht.a_2 and second as et.a_2. Id 0 selects the first, and any
 * other id selects the recovery provider.
 */
package ge;

import com.veltavo.player.di.PlayerModulesKt;

public final class PlayerDispatcherTen implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherTen(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideDefaultIntSetting((ht.a_2) first, (et.a_2) second);
            default:
                return PlayerModulesKt.provideVideoStartFailureRecoveryUseCase((ht.a_2) first, (et.a_2) second);
        }
    }
}
