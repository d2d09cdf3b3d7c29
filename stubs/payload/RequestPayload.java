// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the body its network API posts. Its fields are the vendor's;
// nothing in the app builds one.
package payload;

public class RequestPayload {
}
