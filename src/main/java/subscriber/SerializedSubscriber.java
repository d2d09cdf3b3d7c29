/*
 * Serializes signals from several threads onto one downstream Subscriber and passes request and
 * cancel straight to upstream. The emitting flag, guarded by synchronized(this), lets only one
 * thread deliver at a time. A signal that arrives while another thread is emitting goes into
 * queue: an item, a completion notification, or an error in the first slot. The emitting thread
 * replays the queue after its own onNext. The volatile done flag lets terminal calls return early
 * without locking.
 */
package subscriber;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {

	public final Subscriber<? super T> downstream;
	public Subscription upstream;
	public boolean emitting;
	public AppendOnlyLinkedArrayList<Object> queue;
	public volatile boolean done;

	public SerializedSubscriber(Subscriber<? super T> downstream) {
		this.downstream = downstream;
	}


	@Override
	public final void onSubscribe(Subscription s) {
		boolean valid = SubscriptionHelper.validate(upstream, s);
		if (valid) {
			upstream = s;
			downstream.onSubscribe(this);
		}
	}

	@Override
	public final void cancel() {
		upstream.cancel();
	}

	@Override
	public final void onComplete() {
		if (done) {
			return;
		} else {
			synchronized (this) {
				if (done) {
					return;
				} else if (emitting) {
					AppendOnlyLinkedArrayList<Object> pending = queue;
					if (pending == null) {
						pending = new AppendOnlyLinkedArrayList<>(4);
						queue = pending;
					}
					// Another thread is emitting, so completion is queued and delivered by that
					// thread's drain loop.
					pending.add(NotificationLite.complete());
					return;
				} else {
					done = true;
					emitting = true;
				}
			}
			downstream.onComplete();
		}
	}

	@Override
	public final void onError(Throwable e) {
		if (done) {
			RxJavaPlugins.onError(e);
			return;
		} else {
			boolean report;
			synchronized (this) {
				report = true;
				if (!done) {
					if (emitting) {
						// done is set at once so later signals are dropped, while the error itself
						// waits for the emitting thread's drain.
						done = true;
						AppendOnlyLinkedArrayList pending = queue;
						if (pending == null) {
							pending = new AppendOnlyLinkedArrayList<>(4);
							queue = pending;
						}
						Object error = NotificationLite.error(e);
						// The error is stored in the queue's first slot
						pending.setFirst(error);
						return;
					}
					done = true;
					emitting = true;
					report = false;
				}
			}
			// report is still true only when the subscriber was already done; that error goes to
			// RxJavaPlugins.onError, not downstream.
			if (report) {
				RxJavaPlugins.onError(e);
			} else {
				downstream.onError(e);
			}
		}
	}

	@Override
	public final void onNext(T o) {
		if (!done) {
			// A null item cancels upstream and becomes an error through onError, which applies the
			// same serialization.
			if (o == null) {
				upstream.cancel();
				onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
				return;
			}
			synchronized (this) {
				if (done) {
					return;
				} else if (emitting) {
					AppendOnlyLinkedArrayList<Object> pending = queue;
					if (pending == null) {
						pending = new AppendOnlyLinkedArrayList<>(4);
						queue = pending;
					}
					pending.add(o);
					return;
				} else emitting = true;
			}
			downstream.onNext(o);

			// Drains queued events until the queue is empty or a terminal event was delivered
			AppendOnlyLinkedArrayList<Object> pending;
			do {
				synchronized (this) {
					pending = queue;
					if (pending == null) {
						emitting = false;
						return;
					}

					// Clearing queue before leaving the lock lets other threads start a fresh
					// queue while this batch is replayed outside the lock. When accept reports a
					// terminal event, the loop ends with emitting still true, so any later signal
					// is only queued.
					queue = null;
				}
			} while (!pending.accept(downstream));
		}
	}

	@Override
	public final void request(long n) {
		upstream.request(n);
	}
}
