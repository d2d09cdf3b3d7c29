/*
 * An RxJava Consumer that keeps the last value it receives, cast to Disposable, in a public field.
 */
package collections;

public final class ValueHolder implements io.reactivex.functions.Consumer {
    public io.reactivex.disposables.Disposable value;

    @Override
    public final void accept(Object obj) throws Exception {
        this.value = (io.reactivex.disposables.Disposable) obj;
    }
}
