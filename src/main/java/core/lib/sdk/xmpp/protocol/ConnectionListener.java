package core.lib.sdk.xmpp.protocol;

/**
 * told of the connection of an account: its status and the events on it
 */
public interface ConnectionListener {

    enum Status {
        CONNECTED, CONNECTING, DISCONNECTED, FAILED
    }

    enum Event {
        ROSTER_LOADED, PRESENCE_CHANGED, MESSAGE_RECEIVED
    }

    enum ConnectionEvent {
        LOGIN, LOGOUT, ERROR
    }

    default void onConnectionStatusChanged(Status status) {
    }

    default void onEventUpdate(Event event) {
    }

    default void onEventUpdate(ConnectionEvent event) {
    }
}
