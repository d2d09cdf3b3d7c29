/*
 * Combines three inputs with a fixed UserIdAndSessionId and enabled flag into a Tuple5. b casts
 * the first input to Map, the second to LookalikeData and the third to Boolean, then returns
 * (state, enabled, map, lookalike, flag). An input of another type fails with ClassCastException.
 */
package engine;

import com.permutive.android.engine.model.LookalikeData;

import java.util.Map;

import app.events2.UserIdAndSessionId;
import tuple.Tuple5;

public final class LookalikeCombiner<T1, T2, T3, R> implements xu.h<T1, T2, T3, R> {
    public final UserIdAndSessionId state;
    public final boolean enabled;

    public LookalikeCombiner(UserIdAndSessionId state, boolean enabled) {
        this.state = state;
        this.enabled = enabled;
    }

    @Override
    public final R b(T1 t1, T2 t2, T3 t3) {
        Boolean flag = (Boolean) t3;
        LookalikeData lookalikeData = (LookalikeData) t2;
        Map map = (Map) t1;
        Boolean enabledValue = this.enabled;
        return (R) new Tuple5<>(state, enabledValue, map, lookalikeData, flag);
    }
}
