/*
 * A Serializable comment nested inside the Serializable appointment and post beans, so their
 * comment lists survive Intent transfer with them. The server fills the author id, name, photo,
 * content and creation time. commentCount is the one number added later.
 */
package chat.appointment.play.Zimui.entity;

import java.io.Serializable;

/**
 * One reply from the server's commentList of an appointment or a post, by the anchor anchorId.
 * commentCount is the floor number the screen gives it.
 */
public class ZimDateBeanCommentEntity implements Serializable {
    /**
     * The commenting anchor's id as a long. With no equals override, two replies compare by
     * reference only.
     */
    private long anchorId;
    private String name;
    private String photo;
    private String content;
    private String createTime;
    /**
     * Stays 0 until it is assigned.
     */
    private int commentCount;

    public long getAnchorId() {
        return anchorId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
