/*
 * A Runnable that, while holding CastSession.lock, fails its session with code 15 if the session
 * is still awaiting a response.
 */
package cast.device;

public final class TimeoutTask implements Runnable {
    public final CastSession owner;

    public TimeoutTask(CastSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CastSession session = this.owner;
        synchronized(CastSession.lock) {
            if(session.isAwaitingResponse()) {
                session.failWithCode(15);
            }
        }
    }
}
