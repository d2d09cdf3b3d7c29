// Stand-in for the Mux Core SDK's custom options (video-analytics vendor SDK, not served), under the
// minified name the tracker uses; the tracker sets none of them.
package vm

class EventSender
