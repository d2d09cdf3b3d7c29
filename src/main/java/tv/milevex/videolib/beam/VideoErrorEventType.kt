/*
 * A closed set of video error event kinds. Each kind is a singleton whose toString gives its event
 * name, and every name starts with "adTech-".
 */
package tv.milevex.videolib.beam

public sealed class VideoErrorEventType {
    public object ConcurrentStreamLimit : VideoErrorEventType() {
        override fun toString(): String = "adTech-concurrentStreamLimit"
    }

    public object AdFetch : VideoErrorEventType() {
        override fun toString(): String = "adTech-adFetch"
    }

    public object WisterialResponse : VideoErrorEventType() {
        override fun toString(): String = "adTech-wisteriaResponse"
    }

    public object AdPing : VideoErrorEventType() {
        override fun toString(): String = "adTech-adPing"
    }
}
