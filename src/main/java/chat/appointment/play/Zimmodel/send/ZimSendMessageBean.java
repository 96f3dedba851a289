/*
 * Payload of an outgoing chat message: the sender's id, photo and name, the content and its type,
 * an address and a state. Every field is a String, the sender id included, so numeric ids must be
 * turned into text before they are set. toString lists all seven fields.
 */
package chat.appointment.play.Zimmodel.send;

public class ZimSendMessageBean {
    private String senderid;
    private String senderPhoto;
    private String senderName;
    private String content;
    /**
     * Text tag for the kind of message. This class sets no allowed values, so both sides must
     * agree on them.
     */
    private String type;
    private String address;
    /**
     * Status kept as free text that nothing in this class changes.
     */
    private String state;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ZimSendMessageBean{" +
                "senderid='" + senderid + '\'' +
                ", senderPhoto='" + senderPhoto + '\'' +
                ", senderName='" + senderName + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", address='" + address + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
