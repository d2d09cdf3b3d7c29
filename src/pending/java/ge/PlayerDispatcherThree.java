/*
 * Routes invoke(first, second) by the constructor id to four module functions or one selection
 * step. Ids 0 to 2 and the default cast both arguments to ht.a_2 and et.a_2, while id 3 chooses
 * between a held k2_2 in first and a candidate element in second.
 */
package ge;

import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

import oz.k2_2;

public final class PlayerDispatcherThree implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherThree(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.createSeekRequestFactory((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.createExoPlayerPreferredVideoMimeTypesHolder((ht.a_2) first, (et.a_2) second);
            case 2:
                return PlayerModulesKt.createPlayerDependency((ht.a_2) first, (et.a_2) second);
            case 3:
                k2_2 endMarker = (k2_2) first;
                aw.h.a_2 element = (aw.h.a_2) second;
                // A non-null first is returned as is, so a k2_2 already held is never replaced by
                // a later element.
                if (endMarker == null) {
                    if (element instanceof k2_2) {
                        endMarker = (k2_2) element;
                    } else {
                        // If first is null and second is not a k2_2, the result is null, which
                        // leaves the next call free to accept a k2_2.
                        endMarker = null;
                    }
                }
                return endMarker;
            default:
                return CastModuleKt.provideCastUpNextHandler((ht.a_2) first, (et.a_2) second);
        }
    }
}
