/*
 * Routes invoke(first, second) by the constructor id to one of two PlayerModulesKt providers, each
 * given first as ht.a_2 and second as et.a_2. Id 0 picks the mapper, and any other value,
 * negatives included, picks the recovery provider.
 */
package ge;

import com.veltavo.player.di.PlayerModulesKt;

public final class PlayerDispatcherThirteen implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherThirteen(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideCodecProfileAndLevelMapper((ht.a_2) first, (et.a_2) second);
            default:
                return PlayerModulesKt.provideInvalidResponseCodeRecoveryUseCase((ht.a_2) first, (et.a_2) second);
        }
    }
}
