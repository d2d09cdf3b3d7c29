// Stand-in for Google PAL's app-set id value (PAL is served by no registry): the id and its scope status.
package signals;

public final class PvidInfo {
    public final String id;
    public final int status;

    public PvidInfo(final String id, final int status) {
        this.id = id;
        this.status = status;
    }
}
