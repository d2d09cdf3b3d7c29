/*
 * Routes invoke(first, second) to one of four operations chosen by the id fixed at construction.
 * Ids 0 and 1 cast both arguments and pass them to PlayerModulesKt providers, and id 2 builds an
 * array from a dimensions value. Every other id, negatives included, reaches the RetryInterceptor
 * call, and an argument of the wrong type fails its cast with ClassCastException.
 */
package ge;

import com.veltavo.player.di.PlayerModulesKt;

import tv.milevex.videolib.beam.RetryInterceptor;

public final class PlayerDispatcherEight implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherEight(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideExoPlayerTimelineDataProvider((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideMediaSessionMetadataMapper((ht.a_2) first, (et.a_2) second);
            case 2:
                g0.f_2 scopeContext = (g0.f_2) first;
                v1.e_2 dimensions = (v1.e_2) second;
                // Fields a, b and c are each wrapped in their own v1.e_2 nested type and paired
                // with p1.h.B, C and D in that order, all with the same scopeContext.
                return xv.s_2.e((Object[]) new Object[]{p1.h.a(new v1.e_2.a_2(dimensions.a), p1.h.B, scopeContext), p1.h.a(new v1.e_2.c_2(dimensions.b), p1.h.C, scopeContext), p1.h.a(new v1.e_2.b_2(dimensions.c), p1.h.D, scopeContext)});
            default:
                return RetryInterceptor.Configuration.f((RetryInterceptor.ModifyRequestContext) first, (yt.d_2) second);
        }
    }
}
