/*
 * Callback interface for link open, close and reconnect events, implemented by Link.
 */
package connection;

public interface LinkServer {
    interface Listener {
        void onLinkOpen(boolean reconnect);

        void onLinkClose(boolean linger);

        void onReconnect(boolean currentlyExpectReply);
    }
}
