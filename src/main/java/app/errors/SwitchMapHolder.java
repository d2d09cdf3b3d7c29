package app.errors;

import kotlin.reflect.KVariance;

/** Ordinal lookup table for switches over {@link KVariance}. */
public final class SwitchMapHolder
{
    public static final int[] $SwitchMap$sw$KVariance;

    static {
        // Indexed by ordinal; slots left at 0 match no case. Indexes 0 to 2 are written, so KVariance
        // needs at least three constants.
        int[] map = new int[KVariance.values().length];
        try {
            KVariance entry = KVariance.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            KVariance entry = KVariance.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            KVariance entry = KVariance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$sw$KVariance = map;
    }
}
