/*
 * Holds one peer event as six strings that are set one by one. Nothing here checks that type and
 * content agree, so a reader has to branch on type before trusting content.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * EventBus event for the RTM peer: a call, gift, text or call reply from senderid to friendid;
 * type says which.
 */
public class ZimEventBean {
    /**
     * Ids are strings here, unlike the long ids of the list beans, so comparing them with those
     * values needs a parse.
     */
    private String senderid;
    private String senderName;
    private String senderPhoto;
    private String friendid;
    private String type;
    /**
     * content is free text whose meaning depends on type.
     */
    private String content;

    public String getSenderid() {
        return senderid;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getFriendid() {
        return friendid;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
