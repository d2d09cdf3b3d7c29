// Stand-in for Google PAL's internal duration value (PAL is served by no registry): a span in milliseconds.
package timing;

public final class Duration {
    public final long millis;

    public Duration(final long millis) {
        this.millis = millis;
    }
}
