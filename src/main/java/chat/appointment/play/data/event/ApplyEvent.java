/*
 * Mutable EventBus payload carrying an optional text; setContent stores it and getMessage returns
 * it, null until it is set.
 */
package chat.appointment.play.data.event;

/**
 * EventBus event posted when the user answers an appointment (ZimCommissionActivity), received by
 * ZimChatPeopleDetailActivity; carries the optional message typed with the answer.
 */
public class ApplyEvent {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return content;
    }
}
