/*
 * A callback contract with one notification when something is sent and one for events carrying an
 * int code.
 */
package cast.device;

public interface QueueEventListener {
    void onSent(String namespace, long startTime, long minResultTime, long maxResultTime);

    void onEvent(String eventTime, long eventType, int callback, Object eventSequenceNumber, long minResultTime, long delegate);
}
