/*
 * Adapts an Android Handler to the RxJava Scheduler API. Each task is wrapped in a
 * ScheduledRunnable, posted as a delayed Message and returned as its Disposable. scheduleDirect
 * posts straight to the handler. A HandlerWorker tags its messages with itself, so disposing the
 * worker drops every message it still has queued. ScheduledRunnable sends any exception from the
 * task to RxJavaPlugins.onError instead of letting it reach the handler's thread.
 */
package scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class HandlerScheduler extends Scheduler {

	public final Handler handler;

	public HandlerScheduler(Handler handler) {
		this.handler = handler;
	}


	@Override
	public final Scheduler.Worker createWorker() {
		return new HandlerWorker(handler);
	}

	@Override
	@SuppressLint("NewApi")
	public final Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit unit) {
		if (unit != null) {
			ScheduledRunnable scheduled = new ScheduledRunnable(handler, runnable);
			Message message = Message.obtain(handler, scheduled);
			// unit.toMillis converts the delay for the handler; for example, a delay of 2 with
			// SECONDS becomes 2000 ms.
			handler.sendMessageDelayed(message, unit.toMillis(delay));
			return scheduled;
		}
		throw new NullPointerException("unit == null");
	}


	public static final class HandlerWorker extends Scheduler.Worker {

		public final Handler handler;
		public volatile boolean disposed;

		public HandlerWorker(Handler handler) {
			this.handler = handler;
		}


		@Override
		@SuppressLint("NewApi")
		public final Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
			EmptyDisposable empty = EmptyDisposable.INSTANCE;
			if (unit == null) {
				throw new NullPointerException("unit == null");
			} else if (disposed) {
				return empty;
			} else {
				Handler target = handler;
				ScheduledRunnable scheduled = new ScheduledRunnable(target, runnable);
				Message message = Message.obtain(target, scheduled);
				// Tags the message with this worker so dispose() can remove it
				message.obj = this;
				handler.sendMessageDelayed(message, unit.toMillis(delay));
				// Checks disposed again after posting. A dispose() that ran between the first
				// check and sendMessageDelayed found no message to remove, so this message is
				// removed here and an empty disposable is returned.
				if (disposed) {
					handler.removeCallbacks(scheduled);
					return empty;
				} else {
					return scheduled;
				}
			}
		}

		@Override
		public final void dispose() {
			disposed = true;
			handler.removeCallbacksAndMessages(this);
		}

		@Override
		public final boolean isDisposed() {
			return disposed;
		}
	}

	public static final class ScheduledRunnable implements Runnable, Disposable {

		public final Handler handler;
		public final Runnable runnable;
		public volatile boolean disposed;

		public ScheduledRunnable(Handler handler, Runnable runnable) {
			this.handler = handler;
			this.runnable = runnable;
		}

		@Override
		public final void dispose() {
			// Removes the post while it is still queued, so a disposed task that has not started
			// is dropped from the handler.
			handler.removeCallbacks(this);
			disposed = true;
		}

		@Override
		public final boolean isDisposed() {
			return disposed;
		}

		@Override
		public final void run() {
			try {
				runnable.run();
			} catch (Throwable e) {
				RxJavaPlugins.onError(e);
			}
		}
	}
}
