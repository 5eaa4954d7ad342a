/*
 * Sends an Event, either with no reply or with a TransportCallback for the outcome.
 */
package event;

public interface Transport {
    void send(Event event);

    void sendWithCallback(Event event, TransportCallback callback);
}
