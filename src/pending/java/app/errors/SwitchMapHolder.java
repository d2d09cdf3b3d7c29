package app.errors;

import sw.q_2;

/** Ordinal lookup table for switches over {@link q_2}. */
public final class SwitchMapHolder
{
    public static final int[] $SwitchMap$sw$q_2;

    static {
        // Indexed by ordinal; slots left at 0 match no case. Indexes 0 to 2 are written, so q_2
        // needs at least three constants.
        int[] map = new int[q_2.values().length];
        try {
            q_2 entry = q_2.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            q_2 entry = q_2.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            q_2 entry = q_2.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$sw$q_2 = map;
    }
}
