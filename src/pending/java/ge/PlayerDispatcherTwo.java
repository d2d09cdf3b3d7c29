/*
 * Routes invoke(first, second) by the constructor id to provider functions, a field read or a
 * counting step. Ids 0 to 2 and the default cast both arguments to ht.a_2 and et.a_2, id 3 returns
 * a field of second, and id 4 counts k2_2 elements into first.
 */
package ge;

import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.bolt.pir.di.PlaybackInfoResolverModuleKt;

import oz.k2_2;

public final class PlayerDispatcherTwo implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherTwo(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideDefaultPlayer((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideExoPlayerMediaCodecSelector((ht.a_2) first, (et.a_2) second);
            case 2:
                return PlaybackInfoResolverModuleKt.providePlaybackInfoResolver((ht.a_2) first, (et.a_2) second);
            case 3:
                return ((q1.n_2) second).a;
            case 4:
                aw.h.a_2 element = (aw.h.a_2) second;
                if (element instanceof k2_2) {
                    // A first that is not an Integer, such as null, counts as 1, so a k2_2 then
                    // yields 2; a first of 3 yields 4.
                    Integer num = first instanceof Integer ? (Integer) first : null;
                    int count = num != null ? num : 1;
                    // A count of 0 returns the element itself instead of a number, so the result
                    // type depends on the value held in first.
                    if (count == 0) {
                        return element;
                    }
                    return count + 1;
                }
                // Elements that are not k2_2 leave first unchanged, whatever its type.
                return first;
            default:
                return CastModuleKt.provideCastSkipHandler((ht.a_2) first, (et.a_2) second);
        }
    }
}
