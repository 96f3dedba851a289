/*
 * Immutable EventBus payload holding one text message, set at construction and read back through
 * getMessage.
 */
package chat.appointment.play.c;

/**
 * EventBus event carrying a text message (subscribed by ZimMyCareActivity).
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
