// Stand-in for RxRoom of Room's RxJava 2 artifact (androidx.room:room-rxjava2, not served by the
// registry): Room queries as RxJava 2 streams; a Flowable query runs again whenever one of its
// tables changes.
package androidx.room

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable

object RxRoom {
    @JvmStatic
    fun <T : Any> createSingle(callable: Callable<T>): Single<T> = Single.fromCallable(callable)

    @JvmStatic
    fun <T : Any> createFlowable(database: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, callable: Callable<T>): Flowable<T> =
        Flowable.create<Unit>({ emitter ->
            val observer = object : InvalidationTracker.Observer(tableNames) {
                override fun onInvalidated(tables: Set<String>) = emitter.onNext(Unit)
            }
            database.invalidationTracker.addObserver(observer)
            emitter.setCancellable { database.invalidationTracker.removeObserver(observer) }
            emitter.onNext(Unit)
        }, BackpressureStrategy.LATEST).map {
            if (inTransaction) database.runInTransaction(callable) else callable.call()
        }
}
