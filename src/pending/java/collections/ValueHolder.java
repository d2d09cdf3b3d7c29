package collections;

/**
 * Keeps only the most recent value passed to accept.
 */
public final class ValueHolder implements xu.g_2 {
    public vu.c_2 value;

    @Override
    public final void accept(Object obj) throws Exception {
        this.value = (vu.c_2) obj;
    }
}
