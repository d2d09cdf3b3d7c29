/*
 * Exposes one HandlerScheduler bound to the main Looper. The nested MainHolder class builds it in
 * its static initializer. The outer static block copies it into MAIN_THREAD and wraps any failure
 * through ExceptionHelper. mainThread() returns that field and throws NullPointerException if it
 * is null.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.internal.util.ExceptionHelper;

public final class AndroidSchedulers {

	public static final HandlerScheduler MAIN_THREAD;

	static {
		HandlerScheduler scheduler;
		try {
			scheduler = MainHolder.INSTANCE_SCHEDULER;
			if (scheduler == null) {
				throw new NullPointerException("Scheduler Callable returned null");
			}
		} catch (Throwable e) {
			throw ExceptionHelper.wrapOrThrow(e);
		}
		MAIN_THREAD = scheduler;
	}


	public static HandlerScheduler mainThread() {
		HandlerScheduler scheduler = MAIN_THREAD;
		if (scheduler != null) {
			return scheduler;
		}
		throw new NullPointerException("scheduler == null");
	}


	public static final class MainHolder {

		public static final HandlerScheduler INSTANCE_SCHEDULER;

		static {
			Handler handler = new Handler(Looper.getMainLooper());
			INSTANCE_SCHEDULER = new HandlerScheduler(handler);
		}
	}
}
