/*
 * Routes invoke(first, second) by the id given at construction to one of five provider functions,
 * each taking first cast to ht.a_2 and second cast to et.a_2. Ids 0 to 2 reach PlayerModulesKt and
 * id 3 reaches the playback info resolver module. Every other id, including negatives, falls to
 * the CastModuleKt handler, so adding a case means moving that default.
 */
package ge;

import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.bolt.pir.di.PlaybackInfoResolverModuleKt;

public final class PlayerDispatcherOne implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherOne(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideFrameDropTracker((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideLifecycleObserversManager((ht.a_2) first, (et.a_2) second);
            case 2:
                return PlayerModulesKt.provideExoPlayerAnalyticsListenerRegistry((ht.a_2) first, (et.a_2) second);
            case 3:
                return PlaybackInfoResolverModuleKt.providePlaybackInfoRequestMapper((ht.a_2) first, (et.a_2) second);
            default:
                return CastModuleKt.provideRemotePlayerStatusHandler((ht.a_2) first, (et.a_2) second);
        }
    }
}
