package subscriber;

import d0.u;

import java.util.concurrent.atomic.AtomicReference;

import tu.g_2;

import vu.c_2;

/**
 * Keeps one upstream subscription and treats the cancelled marker in it as disposal.
 */
public abstract class DisposableSubscriber<T> implements g_2<T>, c_2 {

	public final AtomicReference<k10.c_2> subscription;

	public DisposableSubscriber() {
		subscription = new AtomicReference<>();
	}


	@Override
	public final void b(k10.c_2 s) {
		Class type = this.getClass();
		zu.b_2.b(s, "next is null");
		AtomicReference current;
		// Only the first subscription is kept; a later one is cancelled
		do {
			current = subscription;
			if (current.compareAndSet(null, s)) {
				((k10.c_2) current.get()).request(Long.MAX_VALUE);
				return;
			}
		} while (current.get() == null);
		// Reached when a subscription is already stored or disposal happened first.
		s.cancel();
		// u.f is called only for a second subscription, not when disposal set the marker.
		if (current.get() != lv.g_2.CANCELLED) {
			u.f(type);
		}
	}

	@Override
	public final void dispose() {
		lv.g_2.a(subscription);
	}

	@Override
	public final boolean isDisposed() {
		boolean disposed = false;
		if (subscription.get() == lv.g_2.CANCELLED) {
			disposed = true;
		}
		return disposed;
	}
}
