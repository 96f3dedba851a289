/*
 * Pairs one friend id with the rows of that conversation. The constructor keeps the given list
 * itself and not a copy, so later changes to that list show through getMessages.
 */
package chat.appointment.play.Zimmodel.entity;

import java.util.List;

/**
 * The messages of one conversation, handed to ChatRecordSaver.
 */
public class ZimMessageListBean {
    private String friendId;
    private List<ZimMessageBean> messages;

    public ZimMessageListBean(String friendId, List<ZimMessageBean> messages) {
        this.friendId = friendId;
        this.messages = messages;
    }

    public String getFriendId() {
        return friendId;
    }

    public List<ZimMessageBean> getMessages() {
        return messages;
    }
}
