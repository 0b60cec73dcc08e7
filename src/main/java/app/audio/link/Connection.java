/*
 * Connection status and naming contract; canChangeTo allows Sending only from Connected, and every
 * other target from any state.
 */
package app.audio.link;

public interface Connection {
    enum State {
        Idle, Connected, Sending;

        public boolean canChangeTo(State state) {
            return state != Sending || this == Connected;
        }
    }

    CharSequence getStatusText();

    boolean isSecure();

    String getName();

    boolean isConnected();

    boolean isActive();
}
