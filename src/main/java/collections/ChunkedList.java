/*
 * Append-only list kept as a chain of array chunks, with head fixed and tail moving forward as
 * chunks fill. add writes into the tail chunk and links a fresh chunk when it is full. drainTo and
 * anyMatch walk from head and leave a chunk at its first null slot. drainTo reads stored items as
 * RxJava NotificationLite values, replays them to a Subscriber, and stops after a completion or
 * error marker.
 */
package collections;

import io.reactivex.internal.util.NotificationLite;

public final class ChunkedList<T> {
    // Each chunk holds four values; slot 4 links to the next chunk.
    public final Object[] head;
    /**
     * Chunk being filled; it starts as the same array as head.
     */
    public Object[] tail;
    /**
     * Count of values in the tail chunk only, from 0 to 4, not the total; for example, after six
     * adds the head holds 4 and size is 2.
     */
    public int size;

    public interface ChunkPredicate<T> extends io.reactivex.functions.Predicate<T> {
    }

    /**
     * Throws any Throwable without declaring it by casting it to the inferred type parameter; the
     * return type lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public ChunkedList() {
        Object[] objArr = new Object[5];
        this.head = objArr;
        this.tail = objArr;
    }

    /**
     * Returns true once a completion or error marker is delivered, and false if the chain ends
     * without one; subscription markers go to onSubscribe and all other values to onNext.
     */
    public final <U> boolean drainTo(org.reactivestreams.Subscriber<? super U> subscriber) {
        for (Object[] objArr = this.head; objArr != null; objArr = (Object[]) objArr[4]) {
            for (int i = 0; i < 4; i++) {
                Object obj = objArr[i];
                if (obj == null) {
                    break;
                }
                if (NotificationLite.isComplete(obj)) {
                    subscriber.onComplete();
                    return true;
                } else if (NotificationLite.isError(obj)) {
                    subscriber.onError(NotificationLite.getError(obj));
                    return true;
                } else if (NotificationLite.isSubscription(obj)) {
                    subscriber.onSubscribe(NotificationLite.getSubscription(obj));
                } else {
                    subscriber.onNext((U) obj);
                }
            }
        }
        return false;
    }

    public final void add(T t) {
        int i = this.size;
        // Tail is full: link a new chunk through slot 4 and restart at index 0.
        if (i == 4) {
            Object[] objArr2 = new Object[5];
            this.tail[4] = objArr2;
            this.tail = objArr2;
            i = 0;
        }
        this.tail[i] = t;
        this.size = i + 1;
    }

    /**
     * Stops at the first value the predicate accepts and returns nothing; any exception from test,
     * checked or not, is rethrown unchanged.
     */
    public final void anyMatch(ChunkPredicate<? super T> chunkPredicate) {
        try {
            for (Object[] objArr = this.head; objArr != null; objArr = (Object[]) objArr[4]) {
                for (int i = 0; i < 4; i++) {
                    Object obj = objArr[i];
                    if (obj == null) {
                        break;
                    }
                    if (chunkPredicate.test((T) obj)) {
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
