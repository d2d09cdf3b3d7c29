/*
 * Routes invoke(first, second) by the constructor id to three module functions or one array build.
 * Ids 0, 1 and the default cast both arguments to ht.a_2 and et.a_2, while id 2 takes a scope
 * context and a payload.
 */
package ge;

import com.veltavo.player.di.PlayerModulesKt;
import com.veltavo.player.ui.core.di.PlayerUIModulesKt;

public final class PlayerDispatcherTwelve implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherTwelve(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideMediaCodecInfoWrapper((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.createDecoderInitExceptionErrorRecoveryUseCase((ht.a_2) first, (et.a_2) second);
            case 2:
                g0.f_2 scopeContext = (g0.f_2) first;
                p1.a_2 serializedPayload = (p1.a_2) second;
                // The array holds field b unchanged first, then field a passed through p1.h.a with
                // p1.h.a_5 and the scope context, so the order is b then a.
                return xv.s_2.e((Object[]) new Object[]{serializedPayload.b, p1.h.a(serializedPayload.a, p1.h.a_5, scopeContext)});
            default:
                return PlayerUIModulesKt.createOverlayRegistry((ht.a_2) first, (et.a_2) second);
        }
    }
}
