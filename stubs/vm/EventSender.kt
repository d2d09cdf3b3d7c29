// Stand-in for the Mux Core SDK's custom options (vendor SDK, served by no registry): the tracker
// passes a default instance when it creates the stats object; it holds nothing yet.
package vm

class EventSender
