/*
 * Holds a pushed anchor message and has getters only, so its fields can be filled only by
 * reflection, such as a JSON mapper. Until then they stay at 0 and null.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * A pushed anchor message: an empty content means a video call invitation. phone holds the
 * anchor's avatar url.
 */
public class ZimPushBean {
    private long anchorId;
    private String name;
    private String phone;
    private String content;

    public long getAnchorId() {
        return anchorId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }
}
