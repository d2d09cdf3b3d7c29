package subscriber;

import k10.c_2;

import collections.j_2;

import tu.g_2;

/**
 * Makes signals to downstream one at a time: the thread that sets emitting delivers, and others
 * queue their events for it.
 */
public final class SerializedSubscriber<T> implements g_2<T>, c_2 {

	public final k10.b_2<? super T> downstream;
	public c_2 upstream;
	public boolean emitting;
	public mv.a_2<Object> queue;
	public volatile boolean done;

	public SerializedSubscriber(k10.b_2<? super T> downstream) {
		this.downstream = downstream;
	}


	@Override
	public final void b(c_2 s) {
		boolean valid = lv.g_2.h(upstream, s);
		if (valid) {
			upstream = s;
			downstream.b(this);
		}
	}

	@Override
	public final void cancel() {
		upstream.cancel();
	}

	@Override
	public final void onComplete() {
		// Unlocked read of the volatile flag, checked again under the lock.
		if (done) {
			return;
		} else {
			synchronized (this) {
				if (done) {
					return;
				} else if (emitting) {
					mv.a_2<Object> pending = queue;
					if (pending == null) {
						pending = new mv.a_2<>();
						queue = pending;
					}
					// Another thread is emitting, so completion is queued and delivered by that
					// thread.
					pending.b(j_2.COMPLETE);
					return;
				} else {
					done = true;
					emitting = true;
				}
			}
			// Called outside the lock so downstream never runs while this monitor is held.
			downstream.onComplete();
		}
	}

	@Override
	public final void onError(Throwable e) {
		if (done) {
			pv.a_2.b(e);
			return;
		} else {
			boolean report;
			synchronized (this) {
				report = true;
				if (!done) {
					if (emitting) {
						// done is set at once so any later signal is dropped.
						done = true;
						mv.a_2 pending = queue;
						if (pending == null) {
							pending = new mv.a_2<>();
							queue = pending;
						}
						j_2.b_2 error = new j_2.b_2(e);
						// The error is stored in the queue's first slot
						pending.a[0] = error;
						return;
					}
					done = true;
					emitting = true;
					report = false;
				}
			}
			// report is still true only when the subscriber was already done; that error goes to
			// pv.a_2.b, not downstream.
			if (report) {
				pv.a_2.b(e);
			} else {
				downstream.onError(e);
			}
		}
	}

	@Override
	public final void onNext(T o) {
		if (!done) {
			// A null item cancels upstream and turns into an error.
			if (o == null) {
				upstream.cancel();
				onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
				return;
			}
			synchronized (this) {
				if (done) {
					return;
				} else if (emitting) {
					mv.a_2<Object> pending = queue;
					if (pending == null) {
						pending = new mv.a_2<>();
						queue = pending;
					}
					pending.b(o);
					return;
				} else emitting = true;
			}
			downstream.onNext(o);

			// Drains queued events until the queue is empty or a terminal event was delivered
			mv.a_2<Object> pending;
			do {
				synchronized (this) {
					pending = queue;
					if (pending == null) {
						emitting = false;
						return;
					}

					// The queue is taken under the lock and drained outside it; events arriving
					// meanwhile start a new queue.
					queue = null;
				}
			} while (!pending.a(downstream));
		}
	}

	@Override
	public final void request(long n) {
		upstream.request(n);
	}
}
