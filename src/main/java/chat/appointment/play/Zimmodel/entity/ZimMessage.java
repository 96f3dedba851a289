/*
 * Holds one server chat message: the sender's numeric id, the text, and the send time as a string,
 * each written and read through plain accessors.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One message of api/message/list.
 */
public class ZimMessage {
    /**
     * senderid is a long here, whereas ZimMessageBean keeps its user id as a String.
     */
    private long senderid;
    private String content;
    private String sendTime;

    public long getSenderid() {
        return senderid;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSenderid(long senderid) {
        this.senderid = senderid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
