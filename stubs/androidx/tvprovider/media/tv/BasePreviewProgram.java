// Stand-in for androidx.tvprovider's BasePreviewProgram (not on Maven Central).
package androidx.tvprovider.media.tv;

public abstract class BasePreviewProgram extends BaseProgram {
    public abstract static class Builder<T extends Builder<T>> extends BaseProgram.Builder<T> {
    }
}
