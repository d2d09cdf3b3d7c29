/*
 * Base subscriber that keeps its upstream Subscription in an AtomicReference, requests
 * Long.MAX_VALUE once subscribed, and also acts as a Disposable. dispose() cancels through
 * SubscriptionHelper. isDisposed() then sees the CANCELLED marker in the same reference.
 */
package subscriber;

import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

public abstract class DisposableSubscriber<T> implements FlowableSubscriber<T>, Disposable {

	public final AtomicReference<Subscription> subscription;

	public DisposableSubscriber() {
		subscription = new AtomicReference<>();
	}


	@Override
	public final void onSubscribe(Subscription s) {
		Class type = this.getClass();
		ObjectHelper.requireNonNull(s, "next is null");
		AtomicReference current;
		// Only the first subscription is kept; a later one is cancelled
		do {
			current = subscription;
			if (current.compareAndSet(null, s)) {
				((Subscription) current.get()).request(Long.MAX_VALUE);
				return;
			}
		} while (current.get() == null);
		s.cancel();
		// A CANCELLED marker means dispose() ran first, so the rejected subscription is cancelled
		// without a double-subscription report.
		if (current.get() != SubscriptionHelper.CANCELLED) {
			EndConsumerHelper.reportDoubleSubscription(type);
		}
	}

	@Override
	public final void dispose() {
		SubscriptionHelper.cancel(subscription);
	}

	@Override
	public final boolean isDisposed() {
		boolean disposed = false;
		if (subscription.get() == SubscriptionHelper.CANCELLED) {
			disposed = true;
		}
		return disposed;
	}
}
