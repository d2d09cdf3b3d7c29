/*
 * Routes invoke(first, second) by the constructor id to three module functions or one list
 * conversion. Ids 0, 1 and the default cast both arguments to ht.a_2 and et.a_2, while id 2 treats
 * first as a scope context and second as a holder of a list.
 */
package ge;

import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.di.PlayerModulesKt;

import java.util.ArrayList;
import java.util.List;

public final class PlayerDispatcherSix implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherSix(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideAudioFocusHandler((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideConnectivityManagerNetworkCallback((ht.a_2) first, (et.a_2) second);
            case 2:
                g0.f_2 scopeContext = (g0.f_2) first;
                List<t1.a_2> list = ((t1.b_2) second).a;
                // The list is presized to the source size because exactly one output entry is
                // added per input entry.
                ArrayList arrayList = new ArrayList(list.size());
                int size = list.size();
                // The index loop keeps the source order, so element i maps to entry i; an empty
                // source list yields an empty ArrayList.
                for (int i = 0; i < size; i++) {
                    arrayList.add(p1.h.a(list.get(i), p1.h.z, scopeContext));
                }
                return arrayList;
            default:
                return MuxModuleKt.requestBodyFactory((ht.a_2) first, (et.a_2) second);
        }
    }
}
